/*
 * Header view with "from" and "to" account rows, each showing a primary line, an optional
 * secondary line and a chevron. onFinishInflate finds the child views by id and applies the fonts,
 * so the setters only work after inflation. The two text setters show the secondary line only when
 * the view is not collapsed and the text is not blank, and they report whether its visibility
 * changed. The separator line is shown only when collapsed and separatorHidden are both false, and
 * it is updated only when updateSeparatorVisibility is called.
 */
package nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class ObjectPickerHeaderView extends FrameLayout
{
    /**
     * Constructor used when inflating from XML; child lookup happens later in onFinishInflate.
     */
    public ObjectPickerHeaderView(@NonNull Context context, @NonNull AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The label id must exist under parentView; the Integer arguments are unboxed, so passing null
     * fails.
     */
    public final void setLabelFont(View parentView, Integer labelResId, @FontRes Integer fontResId)
    {
        //noinspection ConstantConditions
        TextView label = parentView.findViewById(labelResId);
        Typeface typeface = ResourcesCompat.getFont(parentView.getContext(), fontResId);
        label.setTypeface(typeface);
    }
    
    /**
     * When true, both secondary lines and the separator are hidden the next time their setters or
     * updateSeparatorVisibility run.
     */
    public boolean collapsed = false;

    public ViewGroup textContainer;
    public View separatorLine;

    public ViewGroup fromAccountContainer;
    public TextView fromAccountPrimaryText;
    public TextView fromAccountSecondaryText;
    public ImageView fromAccountChevron;
    
    public ViewGroup toAccountContainer;
    public TextView toAccountPrimaryText;
    public TextView toAccountSecondaryText;
    public ImageView toAccountChevron;

    
    /**
     * A null primary text becomes an empty string. Returns true only when the secondary line's
     * visibility flips: a hidden line given "Savings" while expanded becomes visible and returns
     * true, and the same call repeated returns false. Hiding leaves the old secondary text in
     * place.
     */
    public boolean setFromAccountText(@Nullable String primaryText, @Nullable String secondaryText)
    {
        boolean rebind = false;
        
        fromAccountPrimaryText.setText(
            primaryText == null ? "" : primaryText
        );
        
        if (!collapsed && !StringUtil.isBlank(secondaryText))
        {
            if (fromAccountSecondaryText.getVisibility() != View.VISIBLE)
            {
                rebind = true;
            }
            fromAccountSecondaryText.setText(secondaryText);
            fromAccountSecondaryText.setVisibility(View.VISIBLE);
        }
        else
        {
            if (fromAccountSecondaryText.getVisibility() != View.GONE)
            {
                rebind = true;
            }
            fromAccountSecondaryText.setVisibility(View.GONE);
        }

        return rebind;
    }
    
    /**
     * Same rules as setFromAccountText, applied to the "to" row.
     */
    public boolean setToAccountText(@Nullable String primaryText, @Nullable String secondaryText)
    {
        boolean rebind = false;
        
        toAccountPrimaryText.setText(
            primaryText == null ? "" : primaryText
        );
        
        if (!collapsed && !StringUtil.isBlank(secondaryText))
        {
            if (toAccountSecondaryText.getVisibility() != View.VISIBLE)
            {
                rebind = true;
            }
            toAccountSecondaryText.setText(secondaryText);
            toAccountSecondaryText.setVisibility(View.VISIBLE);
        }
        else
        {
            if (toAccountSecondaryText.getVisibility() != View.GONE)
            {
                rebind = true;
            }
            toAccountSecondaryText.setVisibility(View.GONE);
        }
        
        return rebind;
    }

    /**
     * Starts as true, so the separator stays hidden until a caller clears this and calls
     * updateSeparatorVisibility.
     */
    public boolean separatorHidden = true;
    
    /**
     * Neither text setter calls this, so it must be called again after either flag changes.
     */
    public final void updateSeparatorVisibility()
    {
        if (this.collapsed)
        {
            this.separatorLine.setVisibility(View.GONE);
        }
        else if (separatorHidden)
        {
            this.separatorLine.setVisibility(View.GONE);
        }
        else
        {
            this.separatorLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every id below must be in the inflated layout, because the font calls dereference the
     * results straight away.
     */
    @Override public void onFinishInflate()
    {
        super.onFinishInflate();

        textContainer = findViewById(R.id.ObjectPickerHeaderView_TextContainer);
        separatorLine = findViewById(R.id.ObjectPickerHeaderView_TextSeparatorLine);
        
        fromAccountContainer = findViewById(R.id.ObjectPickerHeaderView_FromAccountContainer);
        fromAccountPrimaryText = findViewById(R.id.ObjectPickerHeaderView_FromAccountPrimaryText);
        fromAccountSecondaryText = findViewById(R.id.ObjectPickerHeaderView_FromAccountSecondaryText);
        fromAccountChevron = findViewById(R.id.ObjectPickerHeaderView_FromAccountChevron);
        
        toAccountContainer = findViewById(R.id.ObjectPickerHeaderView_ToAccountContainer);
        toAccountPrimaryText = findViewById(R.id.ObjectPickerHeaderView_ToAccountPrimaryText);
        toAccountSecondaryText = findViewById(R.id.ObjectPickerHeaderView_ToAccountSecondaryText);
        toAccountChevron = findViewById(R.id.ObjectPickerHeaderView_ToAccountChevron);

        // Secondary lines and labels use the regular face, and primary lines use the semibold
        // face.
        fromAccountSecondaryText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.serranopro_regular));
        toAccountSecondaryText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.serranopro_regular));
        
        fromAccountPrimaryText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.serranopro_semibold));
        toAccountPrimaryText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.serranopro_semibold));

        setLabelFont(this, R.id.ObjectPickerHeaderView_FromAccountLabel, R.font.serranopro_regular);
        setLabelFont(this, R.id.ObjectPickerHeaderView_ToAccountLabel, R.font.serranopro_regular);
    }

    /**
     * Lets a style attribute supply default attributes during inflation.
     */
    public ObjectPickerHeaderView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
