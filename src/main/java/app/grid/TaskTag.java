package app.grid;

// The stage of a run; each BaseTask runs only in its own stages
public enum TaskTag {
    OUTSIDE,
    FIRST_ROTATION_EXPLORE,
    FIRST_ROTATION_CREATE,
    DEMI_BOSS_EXPLORE,
    EXTRA_FOOD_EXPLORE,
    PREPARE_BOSS_FIGHT,
    CREATING_T3_STAFF,
    AFK,
    BOSS_FIGHT,
    GIVE_UP
}
