/*
 * Fragment base whose back-press handling returns whatever HandleBackUtil.handleBackPress reports
 * for this fragment.
 */
package com.melrinor.gold.baselibrary.fragment;

import android.support.v4.app.Fragment;

import com.melrinor.gold.baselibrary.service.HandleBackInterface;
import com.melrinor.gold.baselibrary.utils.HandleBackUtil;

public class BaseFragment extends Fragment implements HandleBackInterface {
    @Override
    public boolean onBackPressed() {
        return HandleBackUtil.handleBackPress(this);
    }
}
