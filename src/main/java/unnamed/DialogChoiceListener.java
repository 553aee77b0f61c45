/*
 * Routes a dialog button press to the history screen, based on the choice fixed at construction:
 * choice 0 clears the history and choice 1 resets it, and the dialog is cancelled after either
 * call.
 */
package unnamed;

import android.content.DialogInterface;

import app.history.HistoryFragment;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final HistoryFragment owner;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Only the constructor's choice picks the action; the pressed button index which is never
        // read.
        switch (this.choice) {
            case 0: {
                this.owner.clearHistory();
                dialogInterface.cancel();
                break;
            }
            case 1: {
                this.owner.reset();
                dialogInterface.cancel();
                break;
            }
            default:
                throw null;
        }
    }

    public DialogChoiceListener(final int choice, final HistoryFragment owner) {
        this.choice = choice;
        this.owner = owner;
    }
}
