/*
 * Turns a dialog button press into one fixed action chosen when the listener is built: exit the
 * process, log, post a video ad, or grant a reward. The action comes only from the constructor's
 * type; the button index passed to onClick is ignored.
 */
package com.sdk.interfaces;

import android.content.DialogInterface;

import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.RewardUtils;

public class DialogButtonListener implements DialogInterface.OnClickListener
{

    public static final int NOT_WORK = 1;
    public static final int EXIT_APP = 0;
    public static final int SHOW_VIDEO = 2;
    public static final int GET_GEM_100 = 3;
    public static final int GET_MONEY_500 = 4;
    private int which_type_btn=NOT_WORK;
    private static final String TAG="DialogButtonListener";

    public DialogButtonListener(int type)
    {
        this.which_type_btn=type;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // GET_GEM_100 and GET_MONEY_500 make the same call with AdManager.video_ad_type, so the
        // amount is not decided here; an unknown type does nothing.
        switch(which_type_btn)
        {
            case EXIT_APP:
                System.exit(0);
                break;
            case NOT_WORK:
                MainUtils.show_log(TAG, "按钮被点击了...");
                break;
            case SHOW_VIDEO:
                AdManager.post_show_video(AdManager.video_ad_type,0);
                break;
            case GET_GEM_100:
                RewardUtils.giveReward(AdManager.video_ad_type);
                break;
            case GET_MONEY_500:
                RewardUtils.giveReward(AdManager.video_ad_type);
                break;
        }
    }
}
