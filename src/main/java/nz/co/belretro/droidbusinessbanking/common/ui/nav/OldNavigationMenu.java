/*
 * A title bar with left, center and right button slots, inflated from a layout, whose buttons come
 * from ButtonType presets named in XML attributes or passed to the setters. placeButton empties a
 * slot's FrameLayout, builds the view class that matches the preset's ButtonClass, attaches a
 * click handler and adds the view. The title is shown only while the center slot has no preset.
 * Clicks reach navigationButtonClickListener, which is cast to BNZActivity. In this class only
 * Back and Cancel act on a click.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.di.ThemeAttrs;
import app.ui.UiHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.ui.BNZActivity;

@Deprecated
public class OldNavigationMenu extends RelativeLayout {

    public TextView titleView;
    public FrameLayout leftContainer;
    public FrameLayout centerContainer;
    public FrameLayout rightContainer;
    public OnNavigationButtonClickListener navigationButtonClickListener;

    public OldNavigationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.old_navigationmenu, this);
        titleView = (TextView) findViewById(R.id.navigatioMenu_title);
        leftContainer = (FrameLayout) findViewById(R.id.navigatioMenu_buttonLeftContainer);
        centerContainer = (FrameLayout) findViewById(R.id.navigatioMenu_buttonCenterContainer);
        rightContainer = (FrameLayout) findViewById(R.id.navigatioMenu_buttonRightContainer);

        if (attrs != null) {
            // The reads below rely on this array's order: index 0 is center, 1 is left, 2 is right
            // and 3 is the title resource.
            TypedArray atributes = getContext().obtainStyledAttributes(attrs, ThemeAttrs.switchAttrs);
            // getResourceId returns 0 when the attribute is absent, and 0 is taken to mean no
            // title.
            int titleResourceId = atributes.getResourceId(3, 0);
            final String leftButtonTypeName = atributes.getString(1);
            final String centerButtonTypeName = atributes.getString(0);
            final String rightButtonTypeName = atributes.getString(2);
            // The values are copied into locals first, so the TypedArray can be released before
            // the setters inflate buttons.
            atributes.recycle();

            if (titleResourceId != 0) {
                titleView.setText(titleResourceId);
            }
            // A missing left or right name skips the setter, which leaves that freshly inflated
            // slot empty.
            if (leftButtonTypeName != null) {
                //A few presets are available in xml.
                setLeftButtonType(ButtonType.fromName(leftButtonTypeName));
            }
            if (rightButtonTypeName != null) {
                //A few presets are available in xml.
                setRightButtonType(ButtonType.fromName(rightButtonTypeName));
            }
            // The center slot is set even when its name is missing or unknown. fromName then
            // returns null, the slot stays empty and the title stays visible.
            setCenterButtonType(ButtonType.fromName(centerButtonTypeName));
        }

        // In the layout editor a placeholder title and Menu and Cancel buttons are shown,
        // replacing any left or right preset from XML. Outside the editor only the primary
        // typeface is applied to the title.
        if (isInEditMode()) {
            if (titleView.getText().toString().length() == 0) {
                titleView.setText("Menu title");
            }
            setLeftButtonType(ButtonType.Menu);
            setRightButtonType(ButtonType.Cancel);
        }
        else {
            UiHelper.applyPrimaryTypeface(titleView);
        }
    }

    public final void placeButton(FrameLayout container, final ButtonType buttonType) {
        // Each slot holds at most one view, which the child getters rely on. A null preset
        // therefore just clears the slot.
        container.removeAllViews();
        if (buttonType == null) {
            return;
        }
        Context context = getContext();
        View button;
        switch (buttonType.buttonClass) {
            case ImageButton:
                button = new OldNavigationImageButton(context, buttonType);
                break;
            case ToggleImageButton:
                button = new OldNavigationToggleImageButton(context, buttonType);
                break;
            case TextButton:
                button = new OldNavigationTextButton(context, buttonType);
                break;
            case ToggleTextButton:
                button = new OldNavigationToggleTextButton(context, buttonType);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unknown button class %s", buttonType.buttonClass));
        }

        // The toggle containers also deliver this handler. The image toggle stores it and calls it
        // when a side becomes checked. The text toggle reaches it by calling its own performClick.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so it can be set after the buttons
                // are placed. It must be a BNZActivity, or the cast throws ClassCastException.
                OnNavigationButtonClickListener listener = OldNavigationMenu.this.navigationButtonClickListener;
                if (listener != null) {
                    handleNavigationButtonClick((BNZActivity) listener, buttonType);
                }
                else {
                    if(buttonType != null) {
                        buttonType.name();
                    }
                }
            }
        });

        container.addView(button);
    }

    /**
     * Presets other than Back and Cancel fall through without effect. Cancel first runs the back
     * handling, then finishes the activity unless that handling already did.
     */
    private void handleNavigationButtonClick(BNZActivity activity, final ButtonType buttonType) {
        switch (buttonType) {
            case Back:
                activity.onBackPressed();
                break;
            case Cancel:
                activity.onBackPressed();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                break;
        }
    }


    /**
     * Returns null when the slot is empty.
     */
    public View getCenterNavigationButton() {
        return centerContainer.getChildAt(0);
    }

    public View getLeftNavigationButton() {
        return leftContainer.getChildAt(0);
    }

    public View getRightNavigationButton() {
        return rightContainer.getChildAt(0);
    }

    public void setCenterButtonType(ButtonType buttonType) {
        placeButton(centerContainer, buttonType);
        // Example: setCenterButtonType(ToggleTransactionsAndAccounts) hides the title, and
        // setCenterButtonType(null) brings it back.
        titleView.setVisibility(buttonType == null ? VISIBLE : GONE);
    }

    public void setLeftButtonType(ButtonType buttonType) {
        placeButton(leftContainer, buttonType);
    }

    public void setOnNavigationButtonClickListener(OnNavigationButtonClickListener onNavigationButtonClickListener) {
        this.navigationButtonClickListener = onNavigationButtonClickListener;
    }

    public void setRightButtonType(ButtonType buttonType) {
        placeButton(rightContainer, buttonType);
    }

    public void setTitle(int titleResourceId) {
        this.titleView.setText(titleResourceId);
    }

    public void setTitle(String titleString) {
        this.titleView.setText(titleString);
    }

    /**
     * This interface has no methods. An implementation is only useful if it is also a BNZActivity,
     * because of the cast on click.
     */
    public static interface OnNavigationButtonClickListener {
    }

    /**
     * Selects which view class placeButton builds. A constant without a case in that switch makes
     * it throw IllegalArgumentException.
     */
    public enum ButtonClass {
        ImageButton,
        ToggleImageButton,
        TextButton,
        ToggleTextButton
    }

    /**
     * Each preset gives its view class, a background drawable (0 means none), foreground drawable
     * ids and text ids. Single values are wrapped into one-element arrays. Example: Menu stores
     * foreground {icon_menu} and text {0}. The text presets pass null, which picks the int[]
     * constructor and leaves foregroundDrawableResourceIds null.
     */
    public enum ButtonType {
        Menu(ButtonClass.ImageButton, R.drawable.navigationbarbutton, R.drawable.icon_menu, 0),
        Back(ButtonClass.TextButton, R.drawable.navigationbarbackbutton, null, R.string.Back),
        Cancel(ButtonClass.TextButton, R.drawable.navigationbarbutton, null, R.string.Cancel),
        Skip(ButtonClass.TextButton, R.drawable.navigationbarbutton, null, R.string.Skip),
        Done(ButtonClass.TextButton, R.drawable.navigationbarbutton, null, R.string.Done),
        DoneGreen(ButtonClass.TextButton, R.drawable.navigationbargreenbutton, null, R.string.Done),
        Edit(ButtonClass.TextButton, R.drawable.navigationbarbutton, null, R.string.edit),
        MoreInfo(ButtonClass.TextButton, R.drawable.navigationbarbutton, null, R.string.more_info),
        Share(ButtonClass.ImageButton, R.drawable.navigationbarbutton, R.drawable.icon_share, 0),
        AddPayee(ButtonClass.ImageButton, R.drawable.navigationbarbutton, R.drawable.icon_add_payee, 0),
        /**
         * The toggle presets carry two ids, with the left side first and the right side second.
         * The toggle classes read both entries.
         */
        ToggleListAndGrid(ButtonClass.ToggleImageButton, 0, new int[]{R.drawable.icon_grid, R.drawable.icon_list}, 0),
        ToggleTransactionsAndAccounts(ButtonClass.ToggleTextButton, 0, null, new int[]{R.string.transummactivity_transactions, R.string.transummactivity_accountinfo});

        public final ButtonClass buttonClass;
        public final int backgroundDrawableResourceId;
        public final int[] foregroundDrawableResourceIds;
        public final int[] textResourceIds;

        ButtonType(ButtonClass buttonClass, int backgroundDrawableResourceId, int foregroundDrawableResourceId, int textResourceId) {
            this(buttonClass, backgroundDrawableResourceId, new int[]{foregroundDrawableResourceId}, new int[]{textResourceId});
        }

        ButtonType(ButtonClass buttonClass, int backgroundDrawableResourceId, int[] foregroundResourceIds, int textResourceId) {
            this(buttonClass, backgroundDrawableResourceId, foregroundResourceIds, new int[]{textResourceId});
        }

        ButtonType(ButtonClass buttonClass, int backgroundDrawableResourceId, int[] foregroundResourceIds, int[] textResourceIds) {
            this.buttonClass = buttonClass;
            this.backgroundDrawableResourceId = backgroundDrawableResourceId;
            foregroundDrawableResourceIds = foregroundResourceIds;
            this.textResourceIds = textResourceIds;
        }

        /**
         * Matches the exact, case-sensitive constant name and returns null instead of throwing
         * like valueOf. Example: "DoneGreen" gives DoneGreen, while "donegreen" or null gives
         * null.
         */
        public static ButtonType fromName(String buttonTypeName) {
            if (buttonTypeName == null) {
                return null;
            }
            for (ButtonType buttonType : ButtonType.values()) {
                if (buttonTypeName.equals(buttonType.name())) {
                    return buttonType;
                }
            }
            return null;
        }
    }
}
