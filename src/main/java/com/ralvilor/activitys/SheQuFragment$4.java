/*
 * Board-selection callback. onSelect casts the chosen item to a board summary and starts the board
 * home screen through the fragment's context, passing the board under the "bankuai" extra.
 * onResult ignores every result.
 */
package com.ralvilor.activitys;

import android.content.Intent;

import com.ralvilor.activitys.base.ChooserCallback;
import com.ralvilor.mobileapp.web.controller.api.message.BanKuaiJianJie;

final class SheQuFragment$4 implements ChooserCallback {
    final SheQuFragment fragment;

    SheQuFragment$4(SheQuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelect(Object item) {
        BanKuaiJianJie bankuai = (BanKuaiJianJie) item;
        Intent intent = new Intent(fragment.context, BanKuaiHomeActivity.class);
        intent.putExtra("bankuai", bankuai);
        fragment.context.startActivity(intent);
    }

    @Override
    public final void onResult(int what, Object param) {

    }
}
