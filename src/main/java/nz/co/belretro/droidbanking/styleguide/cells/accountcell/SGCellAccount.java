/*
 * Account row cell: it inflates its layout through data binding attached to itself, hands each
 * bound account model to that binding, and reports a full-width divider with an offset of 1.
 */
package nz.co.belretro.droidbanking.styleguide.cells.accountcell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.SgCellAccountBinding;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbusinessbanking.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Cells representing an account
 */
public final class SGCellAccount extends SGCellBase<SGCellAccountModel>
{

	public static final int DEFAULT_VALUE = 0;

	public final SgCellAccountBinding binding;

	public SGCellAccount(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Intrinsics.checkNotNullParameter(context, "context");
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing true attaches the inflated layout to this cell, so no separate addView is
		// needed.
		SgCellAccountBinding sgCellAccountBinding = DataBindingUtil.inflate(inflater, R.layout.sg_cell_account, this, true);
		Intrinsics.checkNotNullExpressionValue(sgCellAccountBinding, "SgCellAccountBinding.inf…rom(context), this, true)");
		binding = sgCellAccountBinding;
	}

	@Override
	public void bind(SGCellAccountModel model)
	{
		SGCellAccountModel modelx = (SGCellAccountModel) model;
		// The Intrinsics checks throw if the model is null, before the binding is touched.
		Intrinsics.checkNotNullParameter(modelx, "model");
		setAccountModel(modelx);
	}

	@Override
	public void executePendingBindings2()
	{
		// Flushes pending binding updates now instead of on the next frame, so a rebound cell
		// shows the new model's values at once.
		this.binding.executePendingBindings();
	}

	@Override
	public SGCellDividerType getDividerType()
	{
		return SGCellDividerType.FullWidth;
	}

	public final void setAccountModel(SGCellAccountModel modelc)
	{
		Intrinsics.checkNotNullParameter(modelc, "model");
		SgCellAccountBinding accountBinding = this.binding;
		SGCellAccountModel model = modelc;
		accountBinding.setModel(model);
	}

	@Override
	public int getDividerTopBottomOffset()
	{
		return 1;
	}

	public static final class AccountCellHolder extends CellViewHolder
	{
		/**
		 * Wraps the cell in the shared holder with the given click listener.
		 */
		public AccountCellHolder(SGCellAccount cell, CellViewHolder.ItemClickListener listener)
		{
			super(cell, listener);
			Intrinsics.checkNotNullParameter(cell, "cell");
		}
	}
}
