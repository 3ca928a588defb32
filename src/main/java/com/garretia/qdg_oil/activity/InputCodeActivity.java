/*
 * Lets the user compose a vehicle plate number on an on-screen keyboard and returns it to the
 * caller. The first character is always a province picked from a province panel, and the public
 * click handlers append characters after it. codeTextView holds the code being built, and every
 * handler reads and rewrites it. Intent extras set the rules: strict or relaxed start, trailer or
 * head vehicle, and an optional pre-filled code. The OK button checks the code, returns it under
 * the CODE extra with RESULT_OK, and finishes.
 */
package com.garretia.qdg_oil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.utils.StringUtils;
import com.garretia.qdg_oil.views.UIHelp;

public class InputCodeActivity extends BaseActivity {

	/**
	 * TYPE_STRICT is the default when no TYPE extra is passed. In strict mode, a key pressed on an
	 * empty code first inserts the current province.
	 */
	public static final int TYPE_STRICT = 2;
	public static final int TYPE_RELAX = 1;
	public static final String TYPE = "type";
	public static final String SELECT_COLOR = "selectColor";
	public static final String CODE = "code";
	public static final String IS_CAR_HOPPER = "isCarHopper";
	public static final String IS_HEAD_CAR = "isHeadCar";

	private boolean selectColor;
	private LinearLayout provinceLinearLayout;
	private LinearLayout hopperLinearLayout;
	private TextView provinceTextView;
	private TextView codeTextView;
	private ImageButton deleteButton;
	private ImageButton backButton;
	private LinearLayout charLinearLayout;
	private Button okButton;
	private int type;
	private boolean isCarHopper;
	private boolean isHeadCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_code);
		setActionBar("车牌号选择");
		codeTextView = (TextView) findViewById(R.id.codeTextView);
		deleteButton = (ImageButton) findViewById(R.id.deleteButton);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		charLinearLayout = (LinearLayout) findViewById(R.id.charLinearLayout);
		provinceLinearLayout = (LinearLayout) findViewById(R.id.provinceLinearLayout);
		hopperLinearLayout = (LinearLayout) findViewById(R.id.ll_hopper);
		provinceTextView = (TextView) findViewById(R.id.provinceTextView);
		okButton = (Button) findViewById(R.id.okButton);

		// Missing extras give strict mode, colour selection on, and neither trailer nor
		// head-vehicle checks.
		type = getIntent().getIntExtra(TYPE, TYPE_STRICT);
		selectColor = getIntent().getBooleanExtra(SELECT_COLOR, true);
		isCarHopper = getIntent().getBooleanExtra(IS_CAR_HOPPER, false);// 是否是挂车
		isHeadCar = getIntent().getBooleanExtra(IS_HEAD_CAR, false);// 是否是头车
		if (isCarHopper) hopperLinearLayout.setVisibility(View.VISIBLE);// 挂车

		String carNo = getIntent().getStringExtra(CODE);
		// Without a passed code, the field starts with the province label's current text, so the
		// first character is already a province.
		if (!StringUtils.isEmpty(carNo)) codeTextView.setText(carNo);
		else codeTextView.setText(provinceTextView.getText().toString());

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = codeTextView.getText().toString();
				// Deleting stops at one character, so the province prefix is never removed by a
				// single tap.
				if (code.length() == 1) return;
				int length = code.length() - 1;
				codeTextView.setText(code.substring(0, length));
			}
		});
		deleteButton.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				String code = codeTextView.getText().toString();
				// A long press cuts the code back to its first character, the province, and
				// consumes the event.
				codeTextView.setText(code.substring(0, 1));
				return true;
			}
		});

		provinceTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				charLinearLayout.setVisibility(View.GONE);
				provinceLinearLayout.setVisibility(View.VISIBLE);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				charLinearLayout.setVisibility(View.VISIBLE);
				provinceLinearLayout.setVisibility(View.GONE);
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = codeTextView.getText().toString();
				// Codes shorter than seven characters are rejected before the trailer and
				// head-vehicle checks run.
				if (code.length() < 7) {
					UIHelp.showMessage(InputCodeActivity.this, "请输入正确的车牌号码");
					return;
				}
				// A trailer code must contain "挂", and a head-vehicle code must not. For example,
				// "X12345挂" passes only the trailer check.
				if (isCarHopper && !code.contains("挂")) {
					UIHelp.showMessage(InputCodeActivity.this, "请输入正确的挂车牌号码");
					return;
				}
				if (isHeadCar && code.contains("挂")) {
					UIHelp.showMessage(InputCodeActivity.this, "请输入正确的头车牌号码");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra(CODE, code);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		init();
	}

	private void init() {
		// When colour selection is off, the code field gets the plain edit background instead of
		// the layout's own.
		if (!selectColor) codeTextView.setBackgroundResource(R.drawable.background_edit);
	}

	public void onCharTextViewClick(View view) {
		String code = codeTextView.getText().toString();
		int length = code.length();
		// Input is capped at nine characters. Keys pressed at that length are ignored.
		if (length == 9) return;
		String text = ((TextView) view).getText().toString();
		if (type == TYPE_STRICT && length == 0) code = provinceTextView.getText().toString();
		// Once "挂" is present it stays last, and new characters go in before it. For example,
		// "X1234挂" plus "5" becomes "X12345挂". Pressing "挂" again changes nothing.
		if (code.contains("挂")) {
			if (!"挂".equals(text)) codeTextView.setText(code.substring(0, code.length() - 1).concat(text).concat("挂"));
		} else {
			codeTextView.setText(code.concat(text));
		}
	}

	public void onProvinceTextViewClick(View view) {
		String code = codeTextView.getText().toString();
		String province = ((TextView) view).getText().toString();
		// Only the first character is replaced, so a province change keeps the rest. For example,
		// "XAB" with province "Y" becomes "YAB".
		if (code.length() > 0) codeTextView.setText(province.concat(code.substring(1)));
		else codeTextView.setText(province);

		provinceLinearLayout.setVisibility(View.GONE);
		charLinearLayout.setVisibility(View.VISIBLE);
		// The chosen province is stored on the label so that later strict-mode starts and the
		// default code use it.
		provinceTextView.setText(province);
	}
}
