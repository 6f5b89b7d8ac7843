/*
 * Vertical RecyclerView for design-system cells, made up of a cell adapter and a divider
 * decoration. CellAdapter keeps its own copy of SGCellModel objects. It maps each model's viewType
 * to a dedicated view holder, binds the model into it, and records the model's divider type on the
 * holder. CellDividerDecoration later reads that divider type, or asks the cell directly, to
 * decide whether to draw a full width divider, an indented divider or none under each visible
 * child. The outer view sets up the layout manager and background once inflation finishes. It also
 * adds the divider and sticky-header decorations on request, and hands new cell lists to the
 * adapter.
 */
package nz.co.belretro.droidbanking.styleguide.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.cell.holder.CellViewHolder;
import ui.cell.holder.CellViewHolder.ItemClickListener;
import ui.cell.holder.SizeRange;
import app.cells.basicmessage.BasicMessageCell;
import ui.cells.productlist.ProductListCell;
import app.cells.search.BasicSearchCell;
import ui.cells.sectionheader.SectionHeaderCell;
import ui.cells.spacer.SpacerCell;
import ui.decor.sticky.HeaderViewFactory;
import ui.decor.sticky.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.accountcell.SGCellAccount;
import nz.co.belretro.droidbanking.styleguide.cells.basedata.three.SGCellBaseDataThreeA;
import nz.co.belretro.droidbanking.styleguide.cells.cardcontainer.SGCellCardContainer;
import nz.co.belretro.droidbanking.styleguide.cells.centeredcell.SGCellCentered;
import nz.co.belretro.droidbanking.styleguide.cells.detailswitch.SGCellDetailSwitch;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGCellDismissibleNotification;
import nz.co.belretro.droidbanking.styleguide.cells.dismissiblenotification.SGNotificationAction;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexi;
import nz.co.belretro.droidbanking.styleguide.cells.menu.SGCellMenu;
import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooter;
import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperHeader;
import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadio;
import nz.co.belretro.droidbanking.styleguide.cells.radio.SGCellRadioGroup;
import nz.co.belretro.droidbanking.styleguide.cells.sectiongap.SGCellSectionGap;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeader;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreak;
import nz.co.belretro.droidbanking.styleguide.cells.select.SGSelect;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimple;
import nz.co.belretro.droidbanking.styleguide.cells.switchcell.SGCellSwitch;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggle;
import nz.co.belretro.droidbusinessbanking.R;

/**
 *
 * Design system aware RecyclerView
 */

public class SGRecyclerView extends RecyclerView {

    /**
     * Set by addDividerDecoration so that repeated calls do not stack several divider decorations.
     */
    public boolean dividerAdded;
    /**
     * Set by addSpacingDecoration. resetSpacingDecoration does not change it.
     */
    public boolean spacingAdded;
    // Optional generator for custom view types
    public HeaderViewFactory customViewHolderGenerator;
    // Spacing decoration used for sticky headers
    public StickyHeaderDecoration spacingDecoration;

    @NonNull
    public LayoutManager createLayoutManager() {
        // Vertical, non-reversed linear layout. onFinishInflate installs it.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    public SGRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SGRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Provides solid divider
     */
    public void addDividerDecoration() {
        if (dividerAdded) {
            return;
        }
        dividerAdded = true;
        // The decoration loads its drawable and indent from the context once, here at
        // construction.
        addItemDecoration(new CellDividerDecoration(getContext()));
    }

    /**
     * Sets a cell adapter that reports clicks to the given listener
     */
    public void initAdapter(@Nullable CellViewHolder.ItemClickListener clickListener) {
        // Passes the generator currently held, and no secondary listener. The adapter stores the
        // generator in a final field, so setCustomViewHolderGenerator must be called before this
        // method for view type -1 to work. A later change does not reach an adapter that already
        // exists.
        setAdapter(new CellAdapter(this.getContext(), clickListener, null, customViewHolderGenerator));
    };

    /**
     * Allows sticky section headers
     */
    public void addSpacingDecoration() {
        if (spacingAdded) {
            return;
        }
        spacingAdded = true;
        spacingDecoration = new StickyHeaderDecoration();
        addItemDecoration(spacingDecoration);
    }

    /**
     * Swaps the current sticky decoration for a fresh instance. If none was added yet, it simply
     * adds one.
     */
    public void resetSpacingDecoration() {
        if (spacingDecoration != null) {
            removeItemDecoration(spacingDecoration);
        }
        spacingDecoration = new StickyHeaderDecoration();
        addItemDecoration(spacingDecoration);
    }

    /**
     * Does nothing when the adapter is not a CellAdapter, for example when initAdapter has not
     * been called. With diffCells true, the change is dispatched as a DiffUtil diff; otherwise the
     * whole list is refreshed.
     */
    public void updateCells(@NonNull final List<SGCellModel> cellList, boolean diffCells) {
        final Adapter adapter = getAdapter();
        if (adapter instanceof CellAdapter) {
            ((CellAdapter) adapter).setCells(cellList, diffCells);
        }
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        final Context context = getContext();
        // Runs only for views inflated from XML. Views built in code get no layout manager or
        // default background from this method.
        setHasFixedSize(true);
        setLayoutManager(createLayoutManager());
        // Use the default background when none is supplied in XML
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.SG_Background));
        }
    }

    public void setCustomViewHolderGenerator(@NonNull HeaderViewFactory productContainerProvider) {
        this.customViewHolderGenerator = productContainerProvider;
    }

    /**
     * Main cell adapter for the system design recycler views
     */
    public static class CellAdapter extends Adapter implements StickyHeaderDecoration.StickyHeaderFilter {
        /**
         * Owned by the adapter. setCells copies the caller's elements into it rather than keeping
         * the caller's list.
         */
        @NonNull public final List<SGCellModel> cells = new ArrayList<>();
        public final Context context;
        public final ItemClickListener primaryListener;
        /**
         * Passed only to holders for view type 22.
         */
        public final ItemClickListener secondaryListener;
        public final HeaderViewFactory customViewHolderGenerator;

        public CellAdapter(@NonNull Context context,
                @Nullable final ItemClickListener primaryListener,
                @Nullable final ItemClickListener secondaryListener,
                @Nullable HeaderViewFactory customViewHolderGenerator) {

            this.context = context;
            this.primaryListener = primaryListener;
            this.secondaryListener = secondaryListener;
            this.customViewHolderGenerator = customViewHolderGenerator;
        }

        public void setCells(@NonNull final List<? extends SGCellModel> newCells, boolean calculateDiff) {
            if (calculateDiff) {
                DiffUtil.Callback diffCallback = new DiffUtil.Callback() {
                    @Override public int getOldListSize() {
                        return cells.size();
                    }

                    @Override public int getNewListSize() {
                        return newCells.size();
                    }

                    @Override public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
                        // Items are matched by reference identity: the same model object at the
                        // new position counts as the same item. Contents are then compared with
                        // equals.
                        return cells.get(oldItemPosition) == newCells.get(newItemPosition);
                    }

                    @Override public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
                        return cells.get(oldItemPosition).equals(newCells.get(newItemPosition));
                    }
                };

                // The diff must be computed before cells is cleared, because the callback reads
                // the old list through cells. The updates are dispatched only after the new
                // elements are copied in, so the adapter already reports the new list when
                // RecyclerView rebinds.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

                // do changes
                cells.clear();
                cells.addAll(newCells);
                diffResult.dispatchUpdatesTo(this);
            } else {
                cells.clear();
                cells.addAll(newCells);
                // Without a diff, every visible row is rebound and no item animations run.
                notifyDataSetChanged();
            }
        }

        @Override public int getItemCount() {
            return cells.size();
        }

        @Override
        public int getItemViewType(int position) {
            // This value must be one of the cases in onCreateViewHolder. Types such as 2 or 7 have
            // no case and throw UnsupportedOperationException when a holder is created.
            return cells.get(position).viewType;
        }

        @Override public boolean isStickyType(int type) {
            // These are the type numbers created in onCreateViewHolder as SGCellSectionHeader (6),
            // SectionHeaderCell (9) and SGCellProgressStepperHeader (15). They are reported
            // through the StickyHeaderFilter interface.
            return (type == 6)
                    || (type == 9)
                    || (type == 15);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            // The cast holds because every branch of onCreateViewHolder produces a CellViewHolder
            // or a subclass of it.
            CellViewHolder smartHolder = (CellViewHolder) viewHolder;
            SGCellModel cell = cells.get(position);
            smartHolder.cell.bind(cell);
            // Enabled models make the row clickable. A model that also implements SizeRange
            // supplies the background resource id: getMinValue when enabled, getMaxValue when
            // disabled.
            if (cell.isEnabled()) {
                smartHolder.itemView.setClickable(true);
                smartHolder.itemView.setLongClickable(true);
                if (cell instanceof SizeRange) {
                    int id = ((SizeRange) cell).getMinValue();
                    smartHolder.itemView.setBackgroundResource(id);
                }
            } else {
                smartHolder.itemView.setClickable(false);
                smartHolder.itemView.setLongClickable(false);
                if (cell instanceof SizeRange) {
                    int id = ((SizeRange) cell).getMaxValue();
                    smartHolder.itemView.setBackgroundResource(id);
                }
            }
            // Stored on the holder for CellDividerDecoration to read. A null value makes the
            // decoration fall back to the cell's own divider type.
            smartHolder.dividerType = cell.getDividerType();
            // Called last, after the model, clickability, background and divider type have all
            // been set.
            smartHolder.cell.executePendingBindings2();
        }

        @Override public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            CellViewHolder viewHolder = null;
            // Each cell case reads the cell class's static field before creating the cell
            switch (viewType) {
                case -1: {
                    HeaderViewFactory generator = this.customViewHolderGenerator;
                    if (generator == null) {
                        throw new UnsupportedOperationException(
                                "Custom view type found but custom view holder generator is not defined.");
                    }
                    // Type -1 is left entirely to the supplied generator, which receives the
                    // primary listener.
                    viewHolder = generator.createHeaderView(context, primaryListener);
                    break;
                }
                case 0: {
                    int defaultType = SGCellFlexi.DEFAULT_TYPE;
                    viewHolder = new SGCellFlexi.FlexiHolder(new SGCellFlexi(context), primaryListener);
                    break;
                }
                case 1: {
                    int typeDefault = SGCellSimple.TYPE_DEFAULT;
                    viewHolder = new SGCellSimple.SGCellSimpleHolder(new SGCellSimple(context), primaryListener);
                    break;
                }
                case 3: {
                    int defaultState = SGCellToggle.DEFAULT_STATE;
                    viewHolder = new SGCellToggle.ToggleHolder(new SGCellToggle(context), primaryListener);
                    break;
                }
                case 4: {
                    int defaultStyle = SGCellSectionGap.DEFAULT_VALUE;
                    // Gap, line break, section header and spacer holders take no listener at all.
                    viewHolder = new SGCellSectionGap.GapViewHolder(new SGCellSectionGap(context));
                    break;
                }
                case 5: {
                    int defaultStyle = SGCellSectionLineBreak.DEFAULT_VALUE;
                    viewHolder = new SGCellSectionLineBreak.LineBreakViewHolder(new SGCellSectionLineBreak(context));
                    break;
                }
                case 6: {
                    int headerViewType = SGCellSectionHeader.DEFAULT_VALUE;
                    viewHolder = new SGCellSectionHeader.HeaderViewHolder(new SGCellSectionHeader(context));
                    break;
                }
                case 8: {
                    int defaultStyle = SGCellMenu.DEFAULT_STYLE;
                    viewHolder = new SGCellMenu.MenuItemHolder(new SGCellMenu(context), primaryListener);
                    break;
                }
                case 9: {
                    int headerViewType = SectionHeaderCell.viewType;
                    viewHolder = new SectionHeaderCell.InvisibleSectionHeaderViewHolder(new SectionHeaderCell(context));
                    break;
                }
                case 10: {
                    int typeDefault = SGCellSwitch.TYPE_DEFAULT;
                    viewHolder = new SGCellSwitch.SGCellSwitchHolder(new SGCellSwitch(context), primaryListener);
                    break;
                }
                case 11: {
                    int defaultType = SGCellDismissibleNotification.DEFAULT_TYPE;
                    viewHolder = new CellViewHolder(new SGCellDismissibleNotification(context), primaryListener);
                    break;
                }
                case 12: {
                    int defaultStyleAttr = SGCellDetailSwitch.DEFAULT_STYLE_ATTR;
                    viewHolder = new SGCellDetailSwitch.SGCellDetailSwitchViewHolder(new SGCellDetailSwitch(context), primaryListener);
                    break;
                }
                case 13: {
                    int defaultValue = SGCellRadio.defaultValue;
                    viewHolder = new SGCellRadio.RadioClickListener(new SGCellRadio(context), primaryListener);
                    break;
                }
                case 14: {
                    int defaultValue = SGCellRadioGroup.defaultValue;
                    // Some holders get a null listener, here and for types 15, 16, 21 and 25, so
                    // taps on those rows do not reach primaryListener.
                    viewHolder = new SGCellRadioGroup.GroupClickListener(new SGCellRadioGroup(context), null);
                    break;
                }
                case 15: {
                    int headerViewType = SGCellProgressStepperHeader.viewType;
                    viewHolder = new CellViewHolder(new SGCellProgressStepperHeader(context), null);
                    break;
                }
                case 16: {
                    int footerViewType = SGCellProgressStepperFooter.DEFAULT_STEP;
                    viewHolder = new CellViewHolder(new SGCellProgressStepperFooter(context), null);
                    break;
                }
                case 17: {
                    int defaultValue = SGCellAccount.DEFAULT_VALUE;
                    viewHolder = new SGCellAccount.AccountCellHolder(new SGCellAccount(context, null), primaryListener);
                    break;
                }
                case 18: {
                    int defaultStyleAttr = SGCellCardContainer.DEFAULT_STYLE_ATTR;
                    viewHolder = new SGCellCardContainer.CardContainerViewHolder(new SGCellCardContainer(context, null, 0), primaryListener);
                    break;
                }
                case 19: {
                    int defaultStyleAttr = SGCellCentered.DEFAULT_STYLE_ATTR;
                    viewHolder = new SGCellCentered.SGCellCenteredViewHolder(new SGCellCentered(context, null), primaryListener);
                    break;
                }
                case 20: {
                    int defaultIndex = SGSelect.defaultIndex;
                    viewHolder = new SGSelect.SGSelectCellBinder(new SGSelect(context, null, 0), primaryListener);
                    break;
                }
                case 21: {
                    int defaultGravity = BasicMessageCell.defaultGravity;
                    viewHolder = new CellViewHolder(new BasicMessageCell(context), null);
                    break;
                }
                case 22: {
                    int productViewType = ProductListCell.viewType;
                    // Types 22 and 23 create the same cell. Only 22 also receives
                    // secondaryListener, while 23 passes null in its place.
                    viewHolder = new ProductListCell.ProductListViewHolder(new ProductListCell(context), primaryListener, secondaryListener);
                    break;
                }
                case 23: {
                    int productViewType = ProductListCell.viewType;
                    viewHolder = new ProductListCell.ProductListViewHolder(new ProductListCell(context), primaryListener, null);
                    break;
                }
                case 24: {
                    int spacerViewType = SpacerCell.viewType;
                    viewHolder = new SpacerCell.SpacerViewHolder(new SpacerCell(context));
                    break;
                }
                case 25: {
                    int defaultType = SGNotificationAction.DEFAULT_TYPE;
                    viewHolder = new SGNotificationAction.ActionHolder(new SGNotificationAction(context, null), null);
                    break;
                }
                case 26: {
                    int defaultGravity = BasicSearchCell.defaultGravity;
                    viewHolder = new CellViewHolder(new BasicSearchCell(context), primaryListener);
                    break;
                }
                case 27: {
                    int defaultIndex = SGCellBaseDataThreeA.defaultIndex;
                    viewHolder = new SGCellBaseDataThreeA.CellBaseCallback(new SGCellBaseDataThreeA(context, null), primaryListener);
                    break;
                }
                default:
                    throw new UnsupportedOperationException(
                            "Unsupported view type supplied: " + viewType);
            }
            return viewHolder;
        }
    }

    /**
     * Draws one divider under each visible child. It adds vertical space around each cell that
     * supplies a divider offset.
     */
    public static class CellDividerDecoration extends ItemDecoration {

        public final Drawable divider;
        public final int dividerHeight;
        public final int dividerLeftIndent;

        public CellDividerDecoration(@NonNull final Context context) {
            divider = ContextCompat.getDrawable(context, R.drawable.sg_divider_line);
            // The divider is as tall as the drawable's intrinsic height. drawDivider uses this for
            // every row.
            dividerHeight = divider.getIntrinsicHeight();
            // Horizontal offset in pixels used for indented dividers.
            dividerLeftIndent = context.getResources().getDimensionPixelSize(R.dimen.SG_ListItem_DividerLeftIndent);
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final State state) {
            super.getItemOffsets(outRect, view, parent, state);

            ViewHolder viewHolder = parent.getChildViewHolder(view);
            int topBottomInsets = 0;
            if (viewHolder instanceof CellViewHolder) {
                // Only CellViewHolder rows get space. The same offset goes above and below the
                // row, and any other holder gets 0.
                topBottomInsets = ((CellViewHolder) viewHolder).cell.getDividerTopBottomOffset();
            }
            outRect.set(0, topBottomInsets, 0, topBottomInsets);
        }

        @Override
        public void onDrawOver(final Canvas c, final RecyclerView parent, final State state) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                // Don't draw a divider if next cell has a divider
                if (i < childCount - 1) {
                    final View nextChild = parent.getChildAt(i + 1);
                    if (nextChild instanceof SGCellBase) {
                        if (((SGCellBase) nextChild).hasDivider()) {
                            continue;
                        }
                    }
                }
                final ViewHolder viewHolder = parent.getChildViewHolder(child);
                SGCellDividerType dividerType;
                // Rows that are not CellViewHolder always get a full width divider.
                if (viewHolder == null || !(viewHolder instanceof CellViewHolder)) {
                    dividerType = SGCellDividerType.FullWidth;
                } else {
                    // Get the cell models divider type
                    dividerType = ((CellViewHolder) viewHolder).dividerType;
                    // If the cell model doesn't define a divider type, get one from the cell
                    if (dividerType == null) {
                        dividerType = ((CellViewHolder) viewHolder).cell.getDividerType();
                    }
                }
                // Ordinal 2 draws an indented divider, ordinal 1 a full width one
                switch (dividerType.ordinal()) {
                    case 2:
                        drawDivider(parent, c, child, dividerLeftIndent);
                        break;
                    case 1:
                        drawDivider(parent, c, child, 0);
                        break;
                    // Any other ordinal draws no divider under this child.
                    default:
                        break;
                }
            }
        }

        public final void drawDivider(final RecyclerView parent, final Canvas c, final View child, final int leftIndent) {
            // The divider spans the padded content width, starting further right by leftIndent.
            // With left padding 0, an indent of 48, a width of 1080 and right padding 0, it runs
            // from 48 to 1080.
            final int leftInset = parent.getPaddingLeft() + leftIndent;
            final int rightInset = parent.getWidth() - parent.getPaddingRight();

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider sits directly under the child's bottom margin and follows its vertical
            // translation. A child bottom of 200 with no margin or translation and a divider
            // height of 2 gives a divider from 200 to 202.
            int dividerTop = (int) (child.getBottom() + params.bottomMargin + child.getTranslationY());
            int dividerBottom = dividerTop + dividerHeight;

            // The divider fades with the child. An alpha of 0.5 becomes 127 on the 0 to 255 scale.
            divider.setAlpha((int) (child.getAlpha() * 255));
            // Both horizontal edges shift with the child's translationX, so the divider moves
            // along with a child that slides sideways.
            divider.setBounds((int) (leftInset + child.getTranslationX()),
                    dividerTop,
                    (int) (rightInset + child.getTranslationX()),
                    dividerBottom);
            divider.draw(c);
        }
    }

}
