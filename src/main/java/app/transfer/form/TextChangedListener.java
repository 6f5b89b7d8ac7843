/*
 * Text watcher that revalidates the whole transfer after every edit of the field it is attached
 * to, without reading the edited text.
 */
package app.transfer.form;

import android.text.Editable;

import app.ui.dialog.TextChangeListener;

public class TextChangedListener extends TextChangeListener {

	public final TransferFundsPresenter presenter;

	public TextChangedListener(TransferFundsPresenter presenter) {
		super();
		this.presenter = presenter;
	}

	@Override
	public void afterTextChanged(Editable s) {
		presenter.validateTransfer();
	}
}
