package unnamed;

import android.content.DialogInterface;

import app.history.HistoryFragment;

/**
 * Runs one HistoryFragment action chosen at construction; the clicked button index is ignored.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final Object owner;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.choice) {
            case 0: {
                ((HistoryFragment)this.owner).clearHistory();
                // The dialog is cancelled only after the action returns, so a throwing action
                // leaves it open.
                dialogInterface.cancel();
                break;
            }
            case 1: {
                ((HistoryFragment)this.owner).reset();
                dialogInterface.cancel();
                break;
            }
            default:
                throw null;
        }
    }

    public DialogChoiceListener(final int choice, final Object owner) {
        this.choice = choice;
        this.owner = owner;
    }
}
