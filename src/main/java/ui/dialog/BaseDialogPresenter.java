package ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.proxy.ServiceProxy;

import nz.co.belretro.droidbusinessbanking.R;

import ui.dialog.api.ErrorView;

/**
 * Presenter class to perform/implement common behaviour on a dialog view.
 *
 * @param <T> The type of view interface the model delegates to
 */
public abstract class BaseDialogPresenter<T extends BaseDialogPresenter.DialogView> extends ServiceProxy<T>
{
    /**
     * While set, showMessage drops every message; nothing is queued for later.
     */
    public boolean dialogsSuppressed = false;
    public Context context;
    
    /**
     * Common interface between error view and dialog view. 
     */
    public interface DialogView extends ErrorView
    {
        /**
         * Performs a view action of displaying data to the user.
         *
         * @param message The message to display
         * @param okText Text to show for presenting action to close
         * @param isCancelable Whether the dialog can be cancelled
         */
        void showDialog(@NonNull String message, @NonNull String okText, boolean isCancelable);
    }

    /**
     * The context is kept to load the localised OK label.
     */
    public BaseDialogPresenter(@NonNull Class<T> viewClass, @NonNull Context context)
    {
        super(viewClass);
        this.context = context;
    }

    /**
     * Errors go to showError with the code and ignore isCancelable. Other messages go to
     * showDialog with the OK label and ignore the code.
     */
    public void showMessage(@NonNull String message, int code, boolean isError, boolean isCancelable)
    {
        if (!dialogsSuppressed)
        {
            if (isError)
            {
                target.showError(code, message);
            }
            else
            {
                target.showDialog(message, context.getString(R.string.Ok), isCancelable);
            }
        }
    }
}
