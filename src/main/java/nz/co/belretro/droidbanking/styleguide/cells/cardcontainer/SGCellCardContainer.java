/*
 * Hosts a vertical list of child cells inside a card. The constructor inflates the binding, reads
 * the divider flag from XML and then configures the embedded SGRecyclerView. That list's adapter
 * receives cell models through setFlexiDataSource or through the bound SGCellCardContainerModel.
 * Taps and long presses on rows are matched against the bound model's cells list, and only account
 * cells are forwarded, as their accountHash, to the model's InputTextListener. The divider flag is
 * read only when setupRecyclerView runs, so it takes effect at construction or when
 * setCustomViewHolderGenerator runs the setup again.
 */
package nz.co.belretro.droidbanking.styleguide.cells.cardcontainer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SgCellCardContainerBinding;
import ui.cell.holder.CellViewHolder;
import ui.decor.sticky.HeaderViewFactory;

import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccountModel;
import nz.co.belretro.droidbanking.styleguide.recyclerview.SGRecyclerView;
import nz.co.belretro.droidbusinessbanking.R;

/**
 * A cell that renders a container card for its child cells.
 */
public final class SGCellCardContainer extends SGCellBase {
    /**
     * Passed as defStyleAttr by the XML constructor; zero means no theme attribute supplies
     * default styles.
     */
    public static final int DEFAULT_STYLE_ATTR = 0;

    public static final class CardContainerViewHolder extends CellViewHolder {
        public CardContainerViewHolder(SGCellCardContainer cardContainerCell,
                                       ItemClickListener listener) {
            super(cardContainerCell, listener);
        }
    }

    public final SgCellCardContainerBinding viewBinding;
    /**
     * Decides only whether setupRecyclerView adds a divider decoration, and it is true when the
     * XML attribute is absent.
     */
    public boolean dividerLinesEnabled;

    //region -------- BINDING: Initialisation
    /**
     * Constructor used in XML inflation
     */
    public SGCellCardContainer(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_STYLE_ATTR);
    }

    public SGCellCardContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerLinesEnabled = true;

        // Inflated and attached to this view before setupRecyclerView runs, because that method
        // reaches the list through viewBinding.recyclerView.
        viewBinding = SgCellCardContainerBinding.inflate(LayoutInflater.from(context), this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SGCellCardContainer);
        // Styleable index 0 is the only attribute read, and it is read before setupRecyclerView so
        // the decoration choice uses the XML value rather than the default set above.
        dividerLinesEnabled = a.getBoolean(0, true);
        a.recycle();

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        if (dividerLinesEnabled) viewBinding.recyclerView.addDividerDecoration();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        // Full width, with a height that wraps the rows, so the card's height follows the rows it
        // holds.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                           ViewGroup.LayoutParams.WRAP_CONTENT);
        viewBinding.recyclerView.setLayoutParams(layoutParams);
        // Click positions index the bound model's cells list, so adapter rows must stay in the
        // same order as that list, and a position outside it throws from get.
        viewBinding.recyclerView.initAdapter(new CellViewHolder.ItemLongClickListener() {
            @Override
            public void onItemClick(int position) {
                SGCellCardContainerModel model = viewBinding.getModel();
                if (model != null) {
                    SGCellModel clickedCell = model.cells.get(position);

                    // Non-account cells and a null listener are ignored. A tapped account row
                    // sends its accountHash to onTitleChanged, and a long-pressed one sends it to
                    // onSubtitleChanged.
                    if (clickedCell instanceof SGCellAccountModel) {
                        SGCellAccountModel clickedAccountModel = (SGCellAccountModel) clickedCell;

                        if (model.listener != null) {
                            model.listener.onTitleChanged(clickedAccountModel.accountHash);
                        }
                    }
                }
            }

            @Override public void onItemLongClick(int position) {
                SGCellCardContainerModel model = viewBinding.getModel();
                if (model != null) {
                    SGCellModel clickedCell = model.cells.get(position);

                    if (clickedCell instanceof SGCellAccountModel) {
                        SGCellAccountModel clickedAccountModel = (SGCellAccountModel) clickedCell;

                        if (model.listener != null) {
                            model.listener.onSubtitleChanged(clickedAccountModel.accountHash);
                        }
                    }
                }
                // Runs even when no model is bound or the row is not an account cell.
                // FLAG_IGNORE_GLOBAL_SETTING makes it ignore the system-wide haptic setting.
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                                      HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
        });
    }
    //endregion

    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.None;
    }

    @Override
    public void bind(SGCellModel model) {
        // Throws ClassCastException for any other model type; once bound, the click handlers read
        // this model back through getModel.
        SGCellCardContainerModel cardContainerModel = (SGCellCardContainerModel) model;
        viewBinding.bind(cardContainerModel);
    }

    public final void setFlexiDataSource(List<? extends SGCellModel> cellModels) {
        RecyclerView.Adapter adapter = viewBinding.recyclerView.getAdapter();
        // A null list, a missing adapter or an adapter of another class is ignored, and the
        // current rows stay in place.
        if ((cellModels != null) && (adapter != null) && (adapter instanceof SGRecyclerView.CellAdapter)) {
            ((SGRecyclerView.CellAdapter) adapter).setCells(cellModels, false);
        }
    }


    public final void setCustomViewHolderGenerator(HeaderViewFactory customCellViewHolderGenerator) {
        viewBinding.recyclerView.setCustomViewHolderGenerator(customCellViewHolderGenerator);

        // Runs the whole setup again so initAdapter is called after the new generator is
        // installed. With dividers enabled, this also calls addDividerDecoration once more.
        setupRecyclerView();
    }

    // XML ATTRIBUTES - START

    public final boolean getEnableDividerLines() {
        return this.dividerLinesEnabled;
    }

    public final void setEnableDividerLines(boolean dividerLinesEnabled) {
        // Only stores the flag; the list changes only the next time setupRecyclerView runs, for
        // example from setCustomViewHolderGenerator.
        this.dividerLinesEnabled = dividerLinesEnabled;
    }
}
