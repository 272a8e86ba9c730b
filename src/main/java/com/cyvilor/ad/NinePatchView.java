/*
 * A RelativeLayout drawn with the drawable named banner_back that pins views given by the caller
 * to its edges. A center view is stretched across the whole area under a translucent black tint.
 * Image buttons go at the bottom-right or top-right corner and pass their clicks to small callback
 * interfaces. Each setter builds new layout params and adds the view, so the caller decides which
 * corners are filled.
 */
package com.cyvilor.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class NinePatchView extends RelativeLayout {

    String id_top_left = "top_left";
    String id_top = "top_middle";
    String id_top_right = "top_right";
    String id_left = "middle_left";
    String id_right = "middle_right";
    String id_bottom_left = "bottom_left";
    String id_bottom = "bottom_middle";
    String id_bottom_right = "bottom_right";


    NinePatchImageScater npTop;
    NinePatchImageScater npBottom;
    NinePatchImageScater npRight;
    NinePatchImageScater npLeft;
    NinePatchImageScater npRightTop;
    NinePatchImageScater npLeftTop;
    NinePatchImageScater npLeftBottom;
    NinePatchImageScater npRightBottom;
    View CenterView;

    /**
     * An image view that loads a drawable from a resource id and stretches it with FIT_XY to
     * whatever size the layout gives it.
     */
    class NinePatchImageScater extends ImageView {

        public NinePatchImageScater(Context context, int ResourceId) {
            super(context);
            Resources res = context.getResources();
            Drawable d = res.getDrawable(ResourceId);
            this.setImageDrawable(d);
            this.setScaleType(ImageView.ScaleType.FIT_XY);
            // Keeps only the low 24 bits of the resource id as the view id.
            this.setId(ResourceId&0x00FFFFFF);
        }


    }

    public NinePatchView(Context context) {
        super(context);
        // getIdentifier returns 0 when the app has no drawable of this name.
        int idCenterBG = context.getResources().getIdentifier("banner_back", "drawable", context.getPackageName());
        this.setBackgroundResource(idCenterBG);
    }

    public void SetCenterView(View view)
    {
        // Aligning to all four parent edges stretches the view over the whole layout despite
        // WRAP_CONTENT. The tint uses alpha 79 of 255, about 31 percent opacity.
        RelativeLayout.LayoutParams parms1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        parms1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parms1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parms1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parms1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        //프레임 레이아웃의 색 변경
        view.setBackgroundColor(Color.argb(79,0,0,0));

        view.setLayoutParams(parms1);
        this.addView(view);
    }
    /**
     * Width and height come from the caller in pixels, and a click is passed on to event.
     */
    public void SetRightBottomCheckNoShow(ImageButton ibView,final CheckNoShowEvent event,int width,int height)
    {
        RelativeLayout.LayoutParams parms1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        parms1.width = width;
        parms1.height = height;
        parms1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parms1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ibView.setLayoutParams(parms1);
        ibView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.onNoShowEventClick();
            }
        });
        addView(ibView);
    }
    public void SetRightBottomCloseButton(ImageButton ibView,final CloseButtonEvent event)
    {
        RelativeLayout.LayoutParams parms1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // A fixed 105 by 99 pixels, not scaled by density. It shares the bottom-right corner with
        // SetRightBottomCheckNoShow, and whichever is added later is drawn on top.
        parms1.width = 105;
        parms1.height = 99;
        parms1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parms1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ibView.setLayoutParams(parms1);
        ibView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.onCloseButtonClick();
            }
        });
        addView(ibView);
    }
    /**
     * Like the bottom-right close button, but pinned to the top-right corner with a size given by
     * the caller.
     */
    public void SetRightTopCloseButton(ImageButton ibView,final CloseButtonEvent event,int width,int height)
    {
        RelativeLayout.LayoutParams parms1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        parms1.width = width;
        parms1.height =height;
        parms1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parms1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ibView.setLayoutParams(parms1);
        ibView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.onCloseButtonClick();
            }
        });
        addView(ibView);
    }

    /**
     * Implemented by the owner to react when either close button is clicked.
     */
    interface CloseButtonEvent
    {
        public void onCloseButtonClick();
    }
    /**
     * Implemented by the owner to react when the button from SetRightBottomCheckNoShow is clicked.
     */
    interface CheckNoShowEvent
    {
        public void onNoShowEventClick();
    }
}
