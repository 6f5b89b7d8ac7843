/*
 * Shows a page of further information as a bulleted list. After the layout is inflated, it posts
 * the title through dispatchMessage. It then appends one bullet item view to the list container
 * for each entry of a string-array resource, in array order.
 */
package garvelix.registration.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import nz.co.belretro.droidbanking.styleguide.text.extension.SGTextDetailsBulletItem;
import nz.co.belretro.droidbusinessbanking.R;
import ui.bnz.fragment.BaseFragment;

public class GarvelixMoreInfoFragment extends BaseFragment
{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.garvelix_more_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        dispatchMessage(getString(R.string.GarvelixMoreInfo_Title));
        String[] moreInfoStrings = getResources().getStringArray(R.array.GarvelixMoreInfo_ListItems);
        LinearLayout list = (LinearLayout)view.findViewById(R.id.GarvelixMoreInfo_List);
        if(moreInfoStrings != null)
        {
            for (String string: moreInfoStrings)
            {
                // Each bullet item is created with the host activity as its context. It is added
                // after any views the layout already places in the list.
                SGTextDetailsBulletItem myImageView = new SGTextDetailsBulletItem(getActivity());
                myImageView.setTextWithBulletPoint(string);

                list.addView(myImageView);
            }
        }
    }
}
