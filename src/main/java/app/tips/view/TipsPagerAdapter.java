/*
 * Pager adapter that builds one page per TipItem by inflating the single_tip layout and filling
 * its texts and animation from the item at that position. The page's root view is also the key
 * object returned by instantiateItem. That is why isViewFromObject compares by identity and
 * destroyItem removes the object as a view. The constructor stores the list as given, so getCount
 * follows the list's current size.
 */
package app.tips.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import d.a.a.a.g.c.tips.model.TipItem;
import app.databinding.AnimatedTextBinding;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;

import kotlin.jvm.internal.Intrinsics;

public final class TipsPagerAdapter extends PagerAdapter {


   public final Context context;
   public final List<TipItem> tips;

   @Override
   public int getCount() {
      return this.tips.size();
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(object, "object");
      return view == object;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      Intrinsics.checkNotNullParameter(container, "container");
      // Inflated unattached. The root is added to the container explicitly further down, and
      // PagerAdapter expects instantiateItem to do that.
      ViewDataBinding itemView = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.single_tip, container, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "DataBindingUtil.inflate(\u2026le_tip, container, false)");
      AnimatedTextBinding itemBinding = (AnimatedTextBinding) itemView;
      TextView textView = itemBinding.secondaryText;
      Intrinsics.checkNotNullExpressionValue(textView, "binding.tipTitle");
      // secondaryText holds the tip's title, and the tip's image is loaded as the animation.
      textView.setText(this.tips.get(position).title);
      itemBinding.animationView.setAnimation(this.tips.get(position).image);
      // An empty subtitle hides primaryText (8 is View.GONE). The empty subtitle is still written
      // to that view below.
      if (this.tips.get(position).subTitle.length() == 0) {
         textView = itemBinding.primaryText;
         Intrinsics.checkNotNullExpressionValue(textView, "binding.tipSubTitle");
         textView.setVisibility(8);
      }

      textView = itemBinding.primaryText;
      Intrinsics.checkNotNullExpressionValue(textView, "binding.tipSubTitle");
      textView.setText(this.tips.get(position).subTitle);
      textView = itemBinding.titleText;
      Intrinsics.checkNotNullExpressionValue(textView, "binding.tipDescription");
      textView.setText(this.tips.get(position).description);
      container.addView(itemBinding.getRoot());
      View root = itemBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      return root;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      Intrinsics.checkNotNullParameter(container, "container");
      Intrinsics.checkNotNullParameter(object, "object");
      container.removeView((View)object);
   }



   public TipsPagerAdapter(Context context, List<TipItem> tips) {
      super();
      this.context = context;
      this.tips = tips;
   }
}
