package com.allaza;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.allaza.fragment.BookClassFragment;
import com.allaza.fragment.RankFragment;

/**
 * The home screen: two tabs, the books by class and the rankings.
 */
public class MainActivity extends Activity {

	private final Fragment classFragment = new BookClassFragment();
	private final Fragment rankFragment = new RankFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The screens are built anew rather than restored, so none is shown twice.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		getFragmentManager().beginTransaction().add(R.id.tab_content, classFragment)
				.add(R.id.tab_content, rankFragment).hide(rankFragment).commit();
		RadioGroup tabs = (RadioGroup) findViewById(R.id.tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean rank = checkedId == R.id.tab_rank;
				getFragmentManager().beginTransaction().hide(rank ? classFragment : rankFragment)
						.show(rank ? rankFragment : classFragment).commit();
			}
		});
	}
}
