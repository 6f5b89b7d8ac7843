/*
 * Shows a group of radio rows and wires click handling onto the radios inside it. Each attach
 * clears checkables and flushes pending bindings so the group's children exist. It then walks
 * binding.radioGroup depth-first: Checkable views are collected and given a child click listener,
 * groups get a sibling click listener after their children, and other SGTextViews get a child
 * listener. checkables therefore ends up in traversal order.
 */
package nz.co.belretro.droidbanking.styleguide.cells.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.RadioGroupCellBinding;

import ui.cell.holder.CellViewHolder;
import ui.cell.holder.CellViewHolder.ItemClickListener;
import ui.cells.radio.RadioChildClickListener;
import ui.cells.radio.RadioSiblingClickListener;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellBase;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.text.SGTextView;

public class SGCellRadioGroup extends SGCellBase {

    public final static int defaultValue = 0;
    public RadioGroupCellBinding binding;
    /**
     * The Checkable views found under radioGroup, in depth-first order and rebuilt on each attach;
     * getCheckables returns this list itself.
     */
    public List<View> checkables = new ArrayList<>();

    public List<View> getCheckables() {
        return checkables;
    }

    public RadioGroupCellBinding getBinding() {
        return binding;
    }

    public SGCellRadioGroup(Context context) {
        super(context);
        initView();
    }

    public SGCellRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SGCellRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = RadioGroupCellBinding.inflate(inflater, this, true);
    }

    @NonNull
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.IndentLeft;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared first so repeated attaches do not add the same view twice.
        checkables.clear();
        // Flushes the binding so the views created from the current model are in place before the
        // walk.
        binding.executePendingBindings();
        bindClickListeners(binding.radioGroup);
    }

    @Override
    public void bind(@NonNull SGCellModel cellModel) {
        setRadioGroupModel((SGCellRadioGroupModel) cellModel);
    }

    @Override
    public void executePendingBindings2() {
        binding.executePendingBindings();
    }


    public static class GroupClickListener extends CellViewHolder {

        public GroupClickListener(@NonNull SGCellRadioGroup itemView, @Nullable ItemClickListener listener) {
            super(itemView, listener);
        }
    }

    public void setRadioGroupModel(@NonNull SGCellRadioGroupModel model) {
        binding.setModel(model);
    }

    public final void bindClickListeners(View view) {
        // Checkable is tested first, so a view that is both Checkable and a ViewGroup is not
        // descended into.
        if (view instanceof Checkable) {
            checkables.add(view);
            view.setOnClickListener(new RadioChildClickListener(this));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for(int i = 0; i < group.getChildCount(); i++) {
                bindClickListeners(group.getChildAt(i));
            }
            // Set after the children are handled; every group, including radioGroup at the top,
            // gets the sibling listener.
            view.setOnClickListener(new RadioSiblingClickListener(this));
        }else if (view instanceof SGTextView){
            view.setOnClickListener(new RadioChildClickListener(this));
        }
    }
}
