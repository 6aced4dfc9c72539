package app.grid;

import gg.normetro.client.plugins.fw.Task;

import java.util.List;

// A task whose step runs only while the run is in one of its stages
public abstract class BaseTask extends Task {
    protected final TaskContext context;
    private final List<TaskTag> tags;

    protected BaseTask(TaskContext context, TaskTag... tags) {
        this.context = context;
        this.tags = List.of(tags);
    }

    public abstract boolean execute();

    @Override
    public boolean run() {
        return tags.contains(context.getTag()) && execute();
    }
}
