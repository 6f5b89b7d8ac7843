/*
 * Base view for list cells: it sizes itself as a full-width, wrap-height RecyclerView item and
 * keeps its children's saved state inside its own SavedState instead of the shared hierarchy
 * container. Subclasses bind a model and report divider settings, and focus held by a child at
 * save time is requested again when the cell next attaches to a window.
 */
package nz.co.belretro.droidbanking.styleguide.cells;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SGCellBase<T extends SGCellModel> extends RelativeLayout
{
	public boolean focusOnAttach;

	public SGCellBase(final Context context)
	{
		super(context);
		init();
	}

	public SGCellBase(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public SGCellBase(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	public final void init()
	{
		setSaveEnabled(true);
		setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Default no-op; subclasses override it to push the model into their views.
	 */
	public void bind(@NonNull final T model)
	{
	}

	public void executePendingBindings2()
	{
	}

	@NonNull
	public abstract SGCellDividerType getDividerType();

	public boolean hasDivider()
	{
		return false;
	}

	public int getDividerTopBottomOffset()
	{
		return 0;
	}

	@Override
	public void dispatchRestoreInstanceState(SparseArray<Parcelable> container)
	{
		// Only this view's own state goes into the container, and children are restored from the
		// nested SavedState, so identical child ids in different cells cannot overwrite each
		// other.
		dispatchThawSelfOnly(container);
	}

	@Override
	public void dispatchSaveInstanceState(SparseArray<Parcelable> container)
	{
		dispatchFreezeSelfOnly(container);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Focus is requested here rather than during restore, and the flag is cleared so it fires
		// once per restore.
		if (focusOnAttach)
		{
			requestFocus();
			focusOnAttach = false;
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		// Assumes the state came from onSaveInstanceState below; any other Parcelable fails this
		// cast.
		final SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).restoreHierarchyState(savedState.childStates);
		}

		if (savedState.hasFocusedChild)
		{
			focusOnAttach = true;
		}
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.childStates = new SparseArray();

		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).saveHierarchyState(savedState.childStates);
			// One focused child is enough to set the flag, and nothing in this loop clears it.
			if (getChildAt(i).hasFocus())
				savedState.hasFocusedChild = true;
		}

		return savedState;
	}

	public static class SavedState extends BaseSavedState
	{
		public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>()
		{
			@Override
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in, null);
			}

			@Override
			public SavedState createFromParcel(Parcel in, ClassLoader classLoader)
			{
				return new SavedState(in, classLoader);
			}

			@Override
			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};

		public SparseArray childStates;

		public boolean hasFocusedChild;

		public SavedState(Parcelable superState)
		{
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeSparseArray(childStates);
			out.writeByte((byte) (hasFocusedChild ? 1 : 0));
		}

		public SavedState(Parcel in, ClassLoader loader)
		{
			super(in);
			// Fields are read in the same order writeToParcel writes them: child states, then the
			// focus byte.
			childStates = in.readSparseArray(loader);
			hasFocusedChild = in.readByte() != 0;
		}
	}
}
