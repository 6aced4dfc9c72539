package app.grid;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.DepositBox;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
	name = "Depositing",
	priority = 25,
	blocking = true
)
public class DepositingTask extends BaseTask {
	@Inject
	public DepositingTask(TaskContext ctx) {
		super(ctx, new TaskTag[]{TaskTag.OUTSIDE});
	}

	@Override
	public boolean execute() {
		if (!context.getConfig().deposit()) {
			return false;
		}
		final int freeSlots = Inventory.getFreeSlots();
		if (freeSlots >= 27) {
			return false;
		}
		if (DepositBox.isOpen()) {
			DepositBox.depositInventory();
			DepositBox.close();
			sleep(2);
			return true;
		}
		if (freeSlots >= 10) {
			return false;
		}
		final TileObject depositBox = TileObjects.getNearest(new int[]{36086});
		if (null == depositBox) {
			return false;
		}
		depositBox.interact(0);
		return true;
	}
}
