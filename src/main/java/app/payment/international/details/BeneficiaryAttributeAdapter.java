/*
 * RecyclerView adapter showing one row per FlagGroup: the group name as a label and a container of
 * bold value texts rebuilt on every bind. Values come from the group's flags list. Indexes past
 * that list's end, up to getCount, show a modified-by-customer or modified-by-bank message chosen
 * by the group's bit 4. Each value's colour follows its own bits. The row background depends on
 * position, so the rows read as one joined box. items is replaced from outside and must not be
 * null, because getItemCount calls size on it.
 */
package app.payment.international.details;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import app.payments.model.FlagGroup;
import app.ui.UiHelper;

public class BeneficiaryAttributeAdapter extends RecyclerView.Adapter {

    public final Context context;
    public List<FlagGroup> items;

    /**
     * Both messages are resolved once at construction and reused for every filler value.
     */
    public final String modifiedByCustomerMessage;
    public final String modifiedByBankMessage;

    public BeneficiaryAttributeAdapter(@NonNull Context context) {
        this.context = context;
        items = new ArrayList<>();
        modifiedByCustomerMessage = context.getString(R.string.PaymentDetailsInternational_BeneficiaryDetails_ModifiedByCustomerMessage);
        modifiedByBankMessage = context.getString(R.string.PaymentDetailsInternational_BeneficiaryDetails_ModifiedByBankMessage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder uiHolder, int position) {
        AttributeViewHolder holder = (AttributeViewHolder) uiHolder;

        // FlagGroup data format is:
        // group.name = The attribute alias
        // group.getFlags() = bitmask of group flags
        // group.getCount() = number of values
        // group.flags = individual values and each individual flags
        FlagGroup group = items.get(position);
        holder.label.setText(group.name);

        // Recycled holders still carry views added by earlier binds, so they are removed before
        // new values are added.
        holder.valueContainer.removeAllViews();
        for (int i = 0; i < group.getCount(); i++) {
            TextView text = new TextView(context);

            String valueString;
            if (i < 0 || i > group.getCount() - 1) {
                valueString = "";
            } else if (i < group.flags.size()) {
                valueString = group.flags.get(i).label;
            } else {
                // Example: getCount 3 with two flags shows the two labels, then one message. That
                // message is the customer text when group bit 4 is set, else the bank text.
                valueString = (group.getFlags() & 4L) > 0L ? modifiedByCustomerMessage : modifiedByBankMessage;
            }

            text.setText(valueString);
            text.setTextAppearance(context, R.style.PaymentDetailsInternationalFragment_FieldPrimaryText);
            text.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            // value flag 4 selects the warning colour, flag 2 the secondary colour
            Resources res = context.getResources();
            int colourId;
            // Values without their own flag entry use the secondary colour. For the rest, bit 4
            // wins over bit 2, so bits 6 show the warning colour and bits 2 the secondary colour.
            if (i < 0 || i > group.getCount() - 1 || i >= group.flags.size()) {
                colourId = R.color.tableCellSecondaryTextColor;
            } else if ((group.flags.get(i).bits & 4L) > 0L) {
                colourId = R.color.tableCellWarningTextColor;
            } else if ((group.flags.get(i).bits & 2L) > 0L) {
                colourId = R.color.tableCellSecondaryTextColor;
            } else {
                colourId = R.color.tableCellPrimaryTextColor;
            }
            text.setTextColor(res.getColor(colourId));

            UiHelper.applyBoldTypeface(text);

            holder.valueContainer.addView(text);
        }

        // With three rows, position 0 gets the top box, 1 the middle and 2 the bottom; a lone row
        // gets the full textbox.
        int listSize = getItemCount();
        if (listSize == 1) {
            holder.itemView.setBackgroundResource(R.drawable.textbox);
        } else if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.textbox_top);
        } else if (position + 1 == listSize) {
            holder.itemView.setBackgroundResource(R.drawable.textbox_bottom);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.textbox_middle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beneficiaryattribute_list_item, parent, false);
        return new AttributeViewHolder(view);
    }

    /**
     * Holds the label and value container found in the inflated row, plus its own reference to the
     * row view alongside the one ViewHolder already keeps.
     */
    public class AttributeViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final LinearLayout valueContainer;
        public final View itemView;

        public AttributeViewHolder(View itemView) {
            super(itemView);

            label = (TextView) itemView.findViewById(R.id.BeneficiaryAttributeListItem_ListItemLabelText);
            valueContainer = (LinearLayout) itemView.findViewById(R.id.BeneficiaryAttributeListItem_ValueListContainer);
            this.itemView = itemView;
        }
    }
}
