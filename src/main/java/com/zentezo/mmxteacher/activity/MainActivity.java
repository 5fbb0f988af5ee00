package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.fragment.ClassesFragment;
import com.zentezo.mmxteacher.fragment.HomeFragment;
import com.zentezo.mmxteacher.fragment.MoreFragment;
import com.zentezo.mmxteacher.fragment.StudentFragment;

/**
 * Launcher with four tabs. Only the visible tab's fragment is created, so with no stored user the
 * home tab sends the teacher to LoginActivity before any other tab reads the user.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_classes, R.id.tab_student, R.id.tab_more};
    private Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(
                    i == index ? R.color.theme_color : R.color.font_gray));
        }
        currentTab = index;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return HomeFragment.newInstance(mmPreference.getUser());
            case 1:
                return new ClassesFragment();
            case 2:
                return new StudentFragment();
            default:
                return new MoreFragment();
        }
    }
}
