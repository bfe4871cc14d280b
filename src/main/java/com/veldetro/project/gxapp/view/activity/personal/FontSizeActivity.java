/*
 * Lets the user pick one of four text sizes for web content. On open, the value stored under
 * "size" in the "setting_name" preferences selects a radio button; picking another stores the new
 * index, sets MyApplication.size to the matching WebSettings.TextSize, posts a RefreshEventBus and
 * closes the screen.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.SharedPreferences;
import android.webkit.WebSettings;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.event.RefreshEventBus;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class FontSizeActivity extends BaseActivity {
	RadioButton rgBig;
	RadioButton rgBiggest;
	RadioButton rgMiddle;
	RadioButton rgSmall;
	RadioGroup rgFont;
	/**
	 * Size index: 0 largest, 1 larger, 2 normal (the default), 3 smaller, mapped in the listener
	 * below.
	 */
	int size=2;

	private void init(){

		rgBiggest = (RadioButton) findViewById(R.id.rg_biggest);
		rgBig = (RadioButton) findViewById(R.id.rg_big);
		rgMiddle = (RadioButton) findViewById(R.id.rg_middle);
		rgSmall = (RadioButton) findViewById(R.id.rg_small);
		rgFont = (RadioGroup) findViewById(R.id.rg_font);
	}

	@Override
	public void initView() {

		setTitle("字号");
		init();
		// Middle is checked first so a stored value outside 0 to 3 still shows a choice; all
		// initial checks happen before the listener is attached, so they neither save nor close.
		rgMiddle.setChecked(true);
		size= getSharedPreferences("setting_name", MODE_PRIVATE).getInt("size", 2);
		if(size==0){
			rgBiggest.setChecked(true);
		}else if(size==1){
			rgBig.setChecked(true);
		}else if(size==2){
			rgMiddle.setChecked(true);
		}else if(size==3){
			rgSmall.setChecked(true);
		}
		rgFont.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
					case R.id.rg_biggest:
						size=0;
						MyApplication.size= WebSettings.TextSize.LARGEST;
						break;
					case R.id.rg_big:
						size=1;
						MyApplication.size= WebSettings.TextSize.LARGER;
						break;
					case R.id.rg_middle:
						size=2;
						MyApplication.size= WebSettings.TextSize.NORMAL;
						break;
					case R.id.rg_small:
						size=3;
						MyApplication.size= WebSettings.TextSize.SMALLER;
						break;
					default:
						break;
				}
				// The default branch keeps the previous index; commit writes synchronously, so the
				// value is stored before finish.
				SharedPreferences prefs = getSharedPreferences("setting_name", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("size", size);
				editor.commit();
				EventBus.getDefault().post(new RefreshEventBus());
				// Any change closes the screen, so one pick is made per visit.
				finish();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_font_size;
	}

	@Override
	public void initData() {

	}
}
