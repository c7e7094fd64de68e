package com.telrora.gui;

import android.content.DialogInterface;

/**
 * OK handler of the youth success dialog in the KaderView: opens the new player.
 */
final class YouthSuccessOkListener implements DialogInterface.OnClickListener {
    final KaderView activity;


    YouthSuccessOkListener(final KaderView activity) {
        this.activity = activity;
    }


    public void onClick(DialogInterface dialog, int which) {
        KaderView.showPlayer(activity, KaderView.sTransferPlayerID);
    }

}
