/*
 * Runs a loan calculator screen where house area and price entries drive the unit price, the down
 * payment and the loan amounts live, through text watchers. The loan is split by the loan type,
 * which is one of the three PAY_TYPE entries: bank only, gjj only, or both combined. All pickers
 * are separate activities started with request code 55, and clickViewId records which control
 * opened one so that onActivityResult sends the reply to the matching refresh method. Default
 * rates come from a system dictionary that getSysValue splits into two sorted lists. The calculate
 * button turns the inputs into base amounts, months and monthly rates, runs a CalculatorTask, and
 * its callback formats summary text and opens the result screen.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.asyncTask.CalculatorTask;
import com.lorrilio.backgroudTask.UpdateSysDict;
import com.lorrilio.bean.CalculatorInfo;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.SYSDictResult;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.CalculatorCallBack;
import com.lorrilio.imp.UpdateSysCallBack;
import com.lorrilio.view.R;
import com.lorrilio.view.act.CalculatorAct;
import com.lorrilio.view.act.ChooseConditionsAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.widget.KeyboardListenRelativeLayout;
import com.lorrilio.view.widget.MyScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 贷款计算器
 * 
 */
public class LoanCalculatorFrg extends BaseFrg implements
		MyScrollView.ScrollViewListener,
		KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener,
		UpdateSysCallBack,
		CalculatorCallBack {
	private KeyboardListenRelativeLayout keyboardRelativeLayout;
	private Button calculator_btn;
	private TextView mortgage_tv, pay_type_tv, bank_year_tv, gjj_year_tv,
			price_tv, real_price_tv, bank_rate_tv;
	private EditText area_tv, total_price_tv, transcation_price_tv, bank_tv,
			gjj_tv;
	private ImageView transcation_price_iv, bank_rate_iv, gjj_rate_iv;

	/**
	 * first_pay_tv holds the down payment in base units, while bank_tv and gjj_tv hold loan
	 * amounts in ten-thousands; the watchers and the calculate button convert between the two by
	 * 10000.
	 */
	private TextView first_pay_tv, gjj_rate_tv;
	private View mortgage_layout, pay_type_layout, gjj_layout, bank_layout,
			bank_year_layout, gjj_year_layout, bank_rate_layout,
			gjj_rate_layout;

	/**
	 * Parallel lists from resources: payYearValue holds the labels shown to the user and
	 * payYearKey holds the matching keys. A chosen key is stored as the year view's tag and is
	 * later multiplied by 12 to get months.
	 */
	private ArrayList<String> payYearKey, payYearValue;

	/**
	 * Parallel lists: pay_percent holds the down-payment labels and pay_integer holds the keys.
	 * The key goes into mortgage_tv's tag and is divided by 10 to get a fraction, so a key of "3"
	 * means 0.3.
	 */
	private ArrayList<String> pay_integer, pay_percent;

	/**
	 * Loan types compared by equals against pay_type_tv's text. Index 0 shows only the bank
	 * section, index 1 only the gjj section, and index 2 shows both and splits the loan between
	 * them.
	 */
	public static final String[] PAY_TYPE = { "商业贷款", "公积金贷款", "组合贷款" };
	/**
	 * Input fields whose cursor is moved to the end when the soft keyboard appears.
	 */
	private ArrayList<EditText> editTexts;

	private MyScrollView scroll_sv;

	/**
	 * Builds arguments read back in initView under the same keys. Values that fail isDigit are
	 * ignored there.
	 */
	public static Bundle buildBundle(String house_area, String total_price) {
		Bundle bundle = new Bundle();
		bundle.putString("house_area", house_area);
		bundle.putString("total_price", total_price);
		return bundle;
	}

	@Override
	protected int contentView() {
		return R.layout.frg_loan_calculator;
	}

	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Restores which picker was open, so a result that arrives after the fragment is recreated
		// still reaches the right refresh method.
		if (savedInstanceState != null) {
			clickViewId = savedInstanceState.getInt("click_view_id", View.NO_ID);
		}
		// Pan mode keeps the layout size fixed while the keyboard is shown, and
		// KeyboardListenRelativeLayout reports the keyboard state changes.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initTitleBar(true, R.string.loan_calculator);
		keyboardRelativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
		keyboardRelativeLayout.setOnKeyboardStateChangedListener(this);
		scroll_sv = (MyScrollView) findViewById(R.id.scroll_sv);
		scroll_sv.setScrollViewListener(this);
		price_tv = (TextView) findViewById(R.id.price_tv);
		area_tv = (EditText) findViewById(R.id.area_tv);
		total_price_tv = (EditText) findViewById(R.id.total_price_tv);
		transcation_price_tv = (EditText) findViewById(R.id.transcation_price_tv);
		transcation_price_iv = (ImageView) findViewById(R.id.transcation_price_iv);
		transcation_price_iv.setOnClickListener(this);
		real_price_tv = (TextView) findViewById(R.id.real_price_tv);
		mortgage_layout = findViewById(R.id.mortgage_layout);
		mortgage_layout.setOnClickListener(this);
		mortgage_tv = (TextView) findViewById(R.id.mortgage_tv);
		first_pay_tv = (TextView) findViewById(R.id.first_pay_tv);
		pay_type_layout = findViewById(R.id.pay_type_layout);
		pay_type_layout.setOnClickListener(this);
		pay_type_tv = (TextView) findViewById(R.id.pay_type_tv);
		bank_layout = findViewById(R.id.bank_layout);
		bank_tv = (EditText) findViewById(R.id.bank_tv);
		bank_year_layout = findViewById(R.id.bank_year_layout);
		bank_year_layout.setOnClickListener(this);
		bank_year_tv = (TextView) findViewById(R.id.bank_year_tv);
		bank_rate_layout = findViewById(R.id.bank_rate_layout);
		bank_rate_layout.setOnClickListener(this);
		bank_rate_tv = (TextView) findViewById(R.id.bank_rate_tv);
		bank_rate_iv = (ImageView) findViewById(R.id.bank_rate_iv);
		gjj_layout = findViewById(R.id.gjj_layout);
		gjj_tv = (EditText) findViewById(R.id.gjj_tv);
		gjj_year_layout = findViewById(R.id.gjj_year_layout);
		gjj_year_layout.setOnClickListener(this);
		gjj_year_tv = (TextView) findViewById(R.id.gjj_year_tv);
		gjj_rate_layout = findViewById(R.id.gjj_rate_layout);
		gjj_rate_layout.setOnClickListener(this);
		gjj_rate_tv = (TextView) findViewById(R.id.gjj_rate_tv);
		gjj_rate_iv = (ImageView) findViewById(R.id.gjj_rate_iv);
		calculator_btn = (Button) findViewById(R.id.calculator_btn);
		calculator_btn.setOnClickListener(this);

		// The year and percent lists are loaded before any default below calls get() or indexOf on
		// them.
		payYearKey = OtherUtils.strblockToList(mContext.getResources()
				.getStringArray(R.array.pay_year_list_key));
		payYearValue = OtherUtils.strblockToList(mContext.getResources()
				.getStringArray(R.array.pay_year_list_value));
		pay_percent = OtherUtils.strblockToList(getResources().getStringArray(
				R.array.pay_percent));
		pay_integer = OtherUtils.strblockToList(getResources().getStringArray(
				R.array.pay_integer));

		// Defaults: bank-only loan, the third down-payment entry and the 31st year entry.
		// refreshBankYear and refreshGjjYear also fill the default rates from the dictionary.
		pay_type_tv.setText(PAY_TYPE[0]);
		bank_layout.setVisibility(View.VISIBLE);
		gjj_layout.setVisibility(View.GONE);
		mortgage_tv.setText(pay_percent.get(2));
		mortgage_tv.setTag(pay_integer.get(2));
		ConditionsResult yearDefResult = new ConditionsResult();
		yearDefResult.key = payYearKey.get(30);
		yearDefResult.value = payYearValue.get(30);
		refreshBankYear(yearDefResult);

		ConditionsResult gjjYearDefResult = new ConditionsResult();
		gjjYearDefResult.key = payYearKey.get(30);
		gjjYearDefResult.value = payYearValue.get(30);
		refreshGjjYear(gjjYearDefResult);
		// Watchers are attached before the arguments are applied, so a total price passed in
		// through buildBundle immediately computes the unit price, down payment and loan.
		combainPriceAreaAndTotalPrice();
		if (getArguments() != null) {
			String house_area = getArguments().getString("house_area");
			String total_price = getArguments().getString("total_price");
			// getString returns null for a missing key, and isDigit needs a string to match
			// against.
			if (isDigit(house_area)) {
				area_tv.setText(OtherUtils.formatStr(house_area));
			}
			if (isDigit(total_price)) {
				total_price_tv.setText(OtherUtils.formatStr(total_price));
			}
		}
		// This list is only read by onKeyboardStateChanged.
		editTexts = new ArrayList<EditText>(5);
		editTexts.add(total_price_tv);
		editTexts.add(area_tv);
		editTexts.add(transcation_price_tv);
		editTexts.add(bank_tv);
		editTexts.add(gjj_tv);
	}

	/**
	 * Accepts unsigned decimals such as "120", "85.5" or "85." and rejects an empty string, a sign
	 * or a leading dot, so only plain numbers are formatted into the fields.
	 */
	public boolean isDigit(String str) {
		return str.matches("^[0-9]\\d*\\.\\d*|[0-9]\\d*$");
	}

	/**
	 * Wires four watchers. Total price copies into transaction price, transaction price drives the
	 * down payment and loan, and area recomputes unit prices. The bank and gjj watchers keep the
	 * combined split consistent.
	 */
	private void combainPriceAreaAndTotalPrice() {
		bank_tv.addTextChangedListener(bankWatcher);
		gjj_tv.addTextChangedListener(gjjWatcher);
		total_price_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trims the text to at most two decimals before it is parsed; see
				// dealEditTextWithPoint.
				dealEditTextWithPoint(total_price_tv, s, this);
				String priceStr = getText(total_price_tv);
				double totalPrice = OtherUtils.strTodouble(priceStr);
				// A zero or unparsable total clears this field with its own watcher detached, so
				// the setText does not re-enter this method. It also clears the transaction price
				// and all derived values.
				if (totalPrice == 0) {
					total_price_tv.removeTextChangedListener(this);
					total_price_tv.setText("");
					total_price_tv.addTextChangedListener(this);
					transcation_price_tv.setText("");
					clearViewData();
				} else {
					// Setting the transaction price fires that field's watcher, which recomputes
					// the real unit price and the down payment. The resetViewData call below then
					// repeats the same result using the total price.
					transcation_price_tv.setText(priceStr);
					String areaStr = getText(area_tv);
					double area = OtherUtils.strTodouble(areaStr);
					if (area != 0) {
						// Unit price in base units per area unit. For example, 1000000 / 80 gives
						// 12500.00, which is shown in both price views.
						double price = totalPrice / area;
						price_tv.setText(OtherUtils.doubleTwDecimalStr(price));
						real_price_tv.setText(OtherUtils
								.doubleTwDecimalStr(price));
					}
					resetViewData(totalPrice);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		area_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				dealEditTextWithPoint(area_tv, s, this);
				String areaStr = getText(area_tv);
				double area = OtherUtils.strTodouble(areaStr);
				// Clearing the area wipes the derived loan data but leaves the total and
				// transaction prices as they are.
				if (area == 0) {
					area_tv.removeTextChangedListener(this);
					area_tv.setText("");
					area_tv.addTextChangedListener(this);
					clearViewData();
				} else {
					String priceStr = getText(total_price_tv);
					double totalPprice = OtherUtils.strTodouble(priceStr);
					// Unit prices are only recomputed when a total price exists. The down payment
					// is recomputed only when a transaction price is also present.
					if (totalPprice != 0) {
						double price = totalPprice / area;
						price_tv.setText(OtherUtils.doubleTwDecimalStr(price));
						String transPriceStr = getText(transcation_price_tv);
						double transPrice = OtherUtils
								.strTodouble(transPriceStr);
						if (transPrice != 0) {
							double realPrice = transPrice / area;
							real_price_tv.setText(OtherUtils
									.doubleTwDecimalStr(realPrice));
							resetViewData(transPrice);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		transcation_price_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				dealEditTextWithPoint(transcation_price_tv, s, this);
				String transPriceStr = getText(transcation_price_tv);
				double transPrice = OtherUtils.strTodouble(transPriceStr);
				// As with the total price, a zero value clears the field with its own watcher
				// detached and resets all derived views.
				if (transPrice == 0) {
					transcation_price_tv.removeTextChangedListener(this);
					transcation_price_tv.setText("");
					transcation_price_tv.addTextChangedListener(this);
					clearViewData();
				} else {
					String areaStr = getText(area_tv);
					double area = OtherUtils.strTodouble(areaStr);
					// With no area, only the down payment and the loan are updated. The real unit
					// price keeps its last value.
					if (area != 0) {
						double price = transPrice / area;
						real_price_tv.setText(OtherUtils
								.doubleTwDecimalStr(price));
					}
					resetViewData(transPrice);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Limits numeric text to two decimals. The watcher is detached while setText runs so that the
	 * edit does not re-trigger it, and the cursor is moved to the end afterwards. Text that starts
	 * with "." is cleared. "12.3." loses its trailing second dot, and "12.345" (dot at index 2,
	 * length 6, so 5 > 4) is cut to "12.34". Text without a dot is left unchanged.
	 */
	private void dealEditTextWithPoint(EditText editText,
			CharSequence s,
			TextWatcher watcher) {
		String allStr = s.toString();
		if (!TextUtils.isEmpty(allStr)) {
			editText.removeTextChangedListener(watcher);
			if (allStr.startsWith(".")) {
				editText.setText("");
			} else if (allStr.contains(".")) {
				int index = allStr.indexOf(".");
				// A trailing dot that is not the first dot is a second dot, and it is dropped.
				if (allStr.endsWith(".")) {
					if (index != allStr.length() - 1) {
						allStr = allStr.substring(0, allStr.length() - 1);
					}
				}
				// Keeps the characters up to two places past the first dot.
				if ((allStr.length() - 1) > (index + 2)) {
					allStr = allStr.substring(0, index + 3);
				}
				editText.setText(allStr);
			}
			// Runs for all non-empty text, including text without a dot, so typing always leaves
			// the cursor at the end.
			editText.setSelection(editText.getEditableText().length());
			editText.addTextChangedListener(watcher);
		}
	}

	/**
	 * In combined mode, keeps bank plus gjj equal to the loan, (transaction price - down payment)
	 * / 10000 truncated to a whole number. With a loan of 70, typing 80 caps bank at 70 and clears
	 * gjj, while typing 30 sets gjj to 40. The other field's watcher is detached during each
	 * write, so the two watchers never trigger each other.
	 */
	private TextWatcher bankWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text is ignored, so clearViewData and resetViewData can blank this field
			// without starting a recalculation.
			if (!TextUtils.isEmpty(s.toString())) {
				String bankStr = getText(bank_tv);
				double bank = OtherUtils.strTodouble(bankStr);
				// A zero entry is cleared. The split below still runs with bank = 0, which gives
				// the whole loan to gjj.
				if (bank == 0) {
					bank_tv.removeTextChangedListener(this);
					bank_tv.setText("");
					bank_tv.addTextChangedListener(this);
				}
				String pay_type = pay_type_tv.getText().toString();
				if (!TextUtils.isEmpty(pay_type)
						&& pay_type.equals(PAY_TYPE[2])) {
					String transcation_price = getText(transcation_price_tv);
					String first_pay = getText(first_pay_tv);
					if (!TextUtils.isEmpty(transcation_price)
							&& !TextUtils.isEmpty(first_pay)) {
						double transcation = OtherUtils
								.strTodouble(transcation_price);
						double first = OtherUtils.strTodouble(first_pay);
						// The cast to long drops fractions of ten-thousands, matching how
						// resetViewData computes the loan.
						double loan = (long) ((transcation - first) / 10000);
						if (bank >= loan) {
							bank_tv.removeTextChangedListener(this);
							bank_tv.setText(OtherUtils
									.doubleTwDecimalStr(loan));
							bank_tv.setSelection(bank_tv.getEditableText()
									.length());
							bank_tv.addTextChangedListener(this);
							gjj_tv.removeTextChangedListener(gjjWatcher);
							gjj_tv.setText("");
							gjj_tv.addTextChangedListener(gjjWatcher);
						} else if (bank == 0) {
							bank_tv.removeTextChangedListener(this);
							bank_tv.setText("");
							bank_tv.addTextChangedListener(this);
							gjj_tv.removeTextChangedListener(gjjWatcher);
							gjj_tv.setText(OtherUtils.doubleTwDecimalStr(loan));
							gjj_tv.addTextChangedListener(gjjWatcher);
						} else {
							double gjj = loan - bank;
							gjj_tv.removeTextChangedListener(gjjWatcher);
							gjj_tv.setText(OtherUtils.doubleTwDecimalStr(gjj));
							gjj_tv.addTextChangedListener(gjjWatcher);
						}
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * Mirror of bankWatcher with the roles swapped: a gjj entry at or above the loan caps gjj and
	 * clears bank, and otherwise bank gets the remainder of the loan.
	 */
	private TextWatcher gjjWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtils.isEmpty(s.toString())) {
				String gjjStr = getText(gjj_tv);
				double gjj = OtherUtils.strTodouble(gjjStr);
				if (gjj == 0) {
					gjj_tv.removeTextChangedListener(this);
					gjj_tv.setText("");
					gjj_tv.addTextChangedListener(this);
				}
				String pay_type = pay_type_tv.getText().toString();
				if (!TextUtils.isEmpty(pay_type)
						&& pay_type.equals(PAY_TYPE[2])) {
					String transcation_price = getText(transcation_price_tv);
					String first_pay = getText(first_pay_tv);
					if (!TextUtils.isEmpty(transcation_price)
							&& !TextUtils.isEmpty(first_pay)) {
						double transcation = OtherUtils
								.strTodouble(transcation_price);
						double first = OtherUtils.strTodouble(first_pay);
						double loan = (long) ((transcation - first) / 10000);
						if (gjj >= loan) {
							gjj_tv.removeTextChangedListener(this);
							gjj_tv.setText(OtherUtils.doubleTwDecimalStr(loan));
							gjj_tv.setSelection(gjj_tv.getEditableText()
									.length());
							gjj_tv.addTextChangedListener(this);
							bank_tv.removeTextChangedListener(bankWatcher);
							bank_tv.setText("");
							bank_tv.addTextChangedListener(bankWatcher);
						} else if (gjj == 0) {
							gjj_tv.removeTextChangedListener(this);
							gjj_tv.setText("");
							gjj_tv.addTextChangedListener(this);
							bank_tv.removeTextChangedListener(bankWatcher);
							bank_tv.setText(OtherUtils.doubleTwDecimalStr(loan));
							bank_tv.addTextChangedListener(bankWatcher);
						} else {
							double bank = loan - gjj;
							bank_tv.removeTextChangedListener(bankWatcher);
							bank_tv.setText(OtherUtils.doubleTwDecimalStr(bank));
							bank_tv.addTextChangedListener(bankWatcher);
						}
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * The watchers return early on empty text, so clearing bank_tv and gjj_tv here does not
	 * cascade.
	 */
	private void clearViewData() {
		real_price_tv.setText("");
		first_pay_tv.setText("");
		bank_tv.setText("");
		gjj_tv.setText("");
	}

	/**
	 * Derives the down payment and the loan from a transaction price and the down-payment key in
	 * mortgage_tv's tag. For example, 1234567 with key "3": 1234567 × 0.7 / 10000 = 86.42,
	 * truncated to a loan of 86, so the down payment is 1234567 − 860000 = 374567 and the
	 * truncated remainder is added to it.
	 */
	private void resetViewData(double transcation) {
		String mortgage = mortgage_tv.getText().toString();
		if (!TextUtils.isEmpty(mortgage)) {
			String mortgage1 = (String) mortgage_tv.getTag();
			double percent = OtherUtils.strTodouble(mortgage1) / 10;
			double loan_pay = (long) ((transcation - transcation * percent) / 10000);
			double first_pay = transcation - loan_pay * 10000;
			// first_pay_tv is set before bank_tv and gjj_tv because their watchers read it in
			// combined mode to work out the loan total.
			first_pay_tv.setText(OtherUtils.doubleTwDecimalStr(first_pay));
			String pay_type = pay_type_tv.getText().toString();
			if (pay_type.equals(PAY_TYPE[0])) {
				bank_tv.setText(OtherUtils.doubleTwDecimalStr(loan_pay));
				gjj_tv.setText("");
			} else if (pay_type.equals(PAY_TYPE[1])) {
				bank_tv.setText("");
				gjj_tv.setText(OtherUtils.doubleTwDecimalStr(loan_pay));
			} else {
				// Combined mode gives bank the truncated half and gjj the rest, so a loan of 87
				// splits into 43 and 44.
				double bank = (long) (loan_pay / 2);
				double gjj = loan_pay - bank;
				bank_tv.setText(OtherUtils.doubleTwDecimalStr(bank));
				gjj_tv.setText(OtherUtils.doubleTwDecimalStr(gjj));
			}
		}
	}

	/**
	 * Saved in onSaveInstanceState and restored in initView.
	 */
	private int clickViewId = View.NO_ID;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("click_view_id", clickViewId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Opens CalculatorAct with the current transaction price. Its "display" result is written
		// back into the transaction field, whose watcher then recalculates.
		case R.id.transcation_price_iv:
			String transPrice = getText(transcation_price_tv);
			CalculatorAct.LuanchAct(this, "商业贷款利率", transPrice, 55);
			break;
		case R.id.mortgage_layout:
			String mortgage = mortgage_tv.getText().toString();
			int mIndex = -1;
			// curPosition is -1 when nothing is shown or the label is not in the list.
			if (!TextUtils.isEmpty(mortgage)) {
				mIndex = pay_percent.indexOf(mortgage);
			}
			Bundle mBundle = new Bundle();
			// The picker gets display labels as "values" and their keys as "keys". Its
			// ConditionsResult reply carries both, and refreshMortgate stores the key as the tag.
			mBundle.putStringArrayList("values", pay_percent);
			mBundle.putStringArrayList("keys", pay_integer);
			mBundle.putInt("curPosition", mIndex);
			ChooseConditionsAct.LaunchActFroResult(this, 55, mBundle);
			break;
		case R.id.pay_type_layout:
			// Loan types have no separate keys, so the same list is passed as both values and
			// keys.
			ArrayList<String> keys = new ArrayList<String>();
			for (int i = 0; i < PAY_TYPE.length; i++) {
				keys.add(PAY_TYPE[i]);
			}
			String pay_type = pay_type_tv.getText().toString();
			int pIndex = -1;
			if (!TextUtils.isEmpty(pay_type)) {
				pIndex = keys.indexOf(pay_type);
			}
			Bundle pBundle = new Bundle();
			pBundle.putStringArrayList("values", keys);
			pBundle.putStringArrayList("keys", keys);
			pBundle.putInt("curPosition", pIndex);
			ChooseConditionsAct.LaunchActFroResult(this, 55, pBundle);
			break;
		case R.id.bank_year_layout:
			String bank_year = bank_year_tv.getText().toString();
			int bIndex = -1;
			if (!TextUtils.isEmpty(bank_year)) {
				bIndex = payYearValue.indexOf(bank_year);
			}
			Bundle bBundle = new Bundle();
			bBundle.putStringArrayList("values", payYearValue);
			bBundle.putStringArrayList("keys", payYearKey);
			bBundle.putInt("curPosition", bIndex);
			ChooseConditionsAct.LaunchActFroResult(this, 55, bBundle);
			break;
		case R.id.bank_rate_layout:
			String bank_rate = bank_rate_tv.getText().toString();
			// Does nothing when no rate is shown. It passes the tag, which is the bare rate,
			// instead of the display text, which may carry the "(基本利率)" prefix. Returning here
			// also skips updating clickViewId.
			if (!TextUtils.isEmpty(bank_rate)) {
				String bank_rate1 = (String) bank_rate_tv.getTag();
				CalculatorAct.LuanchAct(this, "商业贷款利率", bank_rate1, 55);
			} else {
				return;
			}
			break;
		case R.id.gjj_year_layout:
			String gjj_year = gjj_year_tv.getText().toString();
			int gIndex = -1;
			if (!TextUtils.isEmpty(gjj_year)) {
				gIndex = payYearValue.indexOf(gjj_year);
			}
			Bundle gBundle = new Bundle();
			gBundle.putStringArrayList("values", payYearValue);
			gBundle.putStringArrayList("keys", payYearKey);
			gBundle.putInt("curPosition", gIndex);
			ChooseConditionsAct.LaunchActFroResult(this, 55, gBundle);
			break;
		case R.id.gjj_rate_layout:
			String gjj_rate = gjj_rate_tv.getText().toString();
			if (!TextUtils.isEmpty(gjj_rate)) {
				String gjj_rate1 = (String) gjj_rate_tv.getTag();
				CalculatorAct.LuanchAct(this, "公积金利率", gjj_rate1, 55);
			} else {
				return;
			}
			break;
		// Validates according to the loan type, then converts the units: amounts in ten-thousands
		// × 10000, the year tag × 12 to give months (a tag of 30 gives 360), and the annual
		// percentage rate / 1200 to give a monthly fraction (4.9 gives about 0.0040833).
		// Validation checks the displayed text, but the computation uses the tags.
		case R.id.calculator_btn:
			String payType = pay_type_tv.getText().toString();
			String bankStr = getText(bank_tv);
			String bankYear = bank_year_tv.getText().toString();
			String bankRate = bank_rate_tv.getText().toString();

			String gjjStr = getText(gjj_tv);
			String gjjYear = gjj_year_tv.getText().toString();
			String gjjRate = gjj_rate_tv.getText().toString();
			// The bank-only task is built with an extra true argument that the gjj-only
			// constructor does not take.
			if (payType.equals(PAY_TYPE[0])) {
				if (TextUtils.isEmpty(bankStr)) {
					ExceptionHandler.toastException(mContext, "请输入商贷金额");
					return;
				}
				if (TextUtils.isEmpty(bankYear)) {
					ExceptionHandler.toastException(mContext, "请选择商贷年数");
					return;
				}
				if (TextUtils.isEmpty(bankRate)) {
					ExceptionHandler.toastException(mContext, "请设置商贷利率");
					return;
				}
				double bank = OtherUtils.strTodouble(bankStr) * 10000;
				double bankMonth = OtherUtils.strTodouble(bank_year_tv.getTag()
						.toString()) * 12;
				bankRate = (String) bank_rate_tv.getTag();
				double bankMonthRate = OtherUtils.strTodouble(bankRate) / 1200;
				new CalculatorTask(mContext, "正在计算，请稍后···", this, bank,
						bankMonth, bankMonthRate, true).execute();
			} else if (payType.equals(PAY_TYPE[1])) {
				if (TextUtils.isEmpty(gjjStr)) {
					ExceptionHandler.toastException(mContext, "请输入公积金贷款金额");
					return;
				}
				if (TextUtils.isEmpty(gjjYear)) {
					ExceptionHandler.toastException(mContext, "请选择公积金贷款年数");
					return;
				}
				if (TextUtils.isEmpty(gjjRate)) {
					ExceptionHandler.toastException(mContext, "请设置公积金贷款利率");
					return;
				}
				double gjj = OtherUtils.strTodouble(gjjStr) * 10000;
				double gjjMonth = OtherUtils.strTodouble(gjj_year_tv.getTag()
						.toString()) * 12;
				gjjRate = (String) gjj_rate_tv.getTag();
				double gjjMonthRate = OtherUtils.strTodouble(gjjRate) / 1200;
				new CalculatorTask(mContext, "正在计算，请稍后···", this, gjj, gjjMonth,
						gjjMonthRate).execute();
			} else {
				// Combined mode requires at least one amount, term and rate. Then each side that
				// has an amount must have its own term and rate.
				if (TextUtils.isEmpty(bankStr) && TextUtils.isEmpty(gjjStr)) {
					ExceptionHandler.toastException(mContext, "请输入贷款金额");
					return;
				}
				if (TextUtils.isEmpty(bankYear) && TextUtils.isEmpty(gjjYear)) {
					ExceptionHandler.toastException(mContext, "请选择贷款年数");
					return;
				}
				if (TextUtils.isEmpty(bankRate) && TextUtils.isEmpty(gjjRate)) {
					ExceptionHandler.toastException(mContext, "请设置贷款利率");
					return;
				}
				if (!TextUtils.isEmpty(bankStr)) {
					if (TextUtils.isEmpty(bankYear)) {
						ExceptionHandler.toastException(mContext, "请选择商贷年数");
						return;
					}
					if (TextUtils.isEmpty(bankRate)) {
						ExceptionHandler.toastException(mContext, "请设置商贷利率");
						return;
					}
				}
				if (!TextUtils.isEmpty(gjjStr)) {
					if (TextUtils.isEmpty(gjjYear)) {
						ExceptionHandler.toastException(mContext, "请选择公积金贷款年数");
						return;
					}
					if (TextUtils.isEmpty(gjjRate)) {
						ExceptionHandler.toastException(mContext, "请设置公积金贷款利率");
						return;
					}
				}
				// If only one side has an amount, the matching single-loan task runs. The combined
				// constructor is used only when both are filled.
				if (TextUtils.isEmpty(gjjStr)) {
					double bank = OtherUtils.strTodouble(bankStr) * 10000;
					double bankMonth = OtherUtils.strTodouble(bank_year_tv
							.getTag().toString()) * 12;
					String bankRate1 = (String) bank_rate_tv.getTag();
					double bankMonthRate = OtherUtils.strTodouble(bankRate1) / 1200;
					new CalculatorTask(mContext, "正在计算，请稍后···", this, bank,
							bankMonth, bankMonthRate, true).execute();
					break;
				}
				double gjj = OtherUtils.strTodouble(gjjStr) * 10000;
				double gjjMonth = OtherUtils.strTodouble(gjj_year_tv.getTag()
						.toString()) * 12;
				String gjjRate1 = (String) gjj_rate_tv.getTag();
				double gjjMonthRate = OtherUtils.strTodouble(gjjRate1) / 1200;
				if (TextUtils.isEmpty(bankStr)) {
					new CalculatorTask(mContext, "正在计算，请稍后···", this, gjj,
							gjjMonth, gjjMonthRate).execute();
					break;
				}
				double bank = OtherUtils.strTodouble(bankStr) * 10000;
				double bankMonth = OtherUtils.strTodouble(bank_year_tv.getTag()
						.toString()) * 12;
				String bankRate1 = (String) bank_rate_tv.getTag();
				double bankMonthRate = OtherUtils.strTodouble(bankRate1) / 1200;
				new CalculatorTask(mContext, "正在计算，请稍后···", this, bank, gjj,
						bankMonth, gjjMonth, bankMonthRate, gjjMonthRate)
						.execute();
			}
			break;
		}
		// clickViewId is what onActivityResult uses to tell the pickers apart, since they all share
		// request code 55. It is set only when the switch falls through; the early returns leave
		// the previous value in place.
		clickViewId = v.getId();
		super.onClick(v);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Every picker replies under 55, so the target is chosen by clickViewId instead of by
			// the request code.
			if (requestCode == 55) {
				int id = clickViewId;
				switch (id) {
				case R.id.transcation_price_iv:
					String transPrice = data.getStringExtra("display");
					transcation_price_tv.setText(transPrice);
					break;
				case R.id.mortgage_layout:
					ConditionsResult mortgage = (ConditionsResult) data
							.getSerializableExtra("result");
					refreshMortgate(mortgage);
					break;
				case R.id.pay_type_layout:
					ConditionsResult pay_type = (ConditionsResult) data
							.getSerializableExtra("result");
					refreshPayType(pay_type);
					break;
				case R.id.bank_year_layout:
					ConditionsResult bank_year = (ConditionsResult) data
							.getSerializableExtra("result");
					refreshBankYear(bank_year);
					break;
				case R.id.bank_rate_layout:
					String bank_rate = data.getStringExtra("display");
					refreshBankRate(bank_rate);
					break;
				case R.id.gjj_year_layout:
					ConditionsResult gjj_year = (ConditionsResult) data
							.getSerializableExtra("result");
					refreshGjjYear(gjj_year);
					break;
				case R.id.gjj_rate_layout:
					String gjj_rate = data.getStringExtra("display");
					refreshGjjRate(gjj_rate);
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stores the chosen down-payment key and recomputes the loan with the same formula and type
	 * split as resetViewData. It does nothing while there is no transaction price. An empty key
	 * leaves everything unchanged.
	 */
	private void refreshMortgate(ConditionsResult result) {
		if (!TextUtils.isEmpty(result.key)) {
			mortgage_tv.setText(result.value);
			mortgage_tv.setTag(result.key);
			String transcation_price = getText(transcation_price_tv);
			double transcation = OtherUtils.strTodouble(transcation_price);
			if (transcation != 0) {
				double percent = OtherUtils.strTodouble(result.key) / 10;
				double loan_pay = (long) ((transcation - transcation * percent) / 10000);
				double first_pay = transcation - loan_pay * 10000;
				first_pay_tv.setText(OtherUtils.doubleTwDecimalStr(first_pay));
				String pay_type = pay_type_tv.getText().toString();
				if (pay_type.equals(PAY_TYPE[0])) {
					bank_tv.setText(OtherUtils.doubleTwDecimalStr(loan_pay));
					gjj_tv.setText("");
				} else if (pay_type.equals(PAY_TYPE[1])) {
					bank_tv.setText("");
					gjj_tv.setText(OtherUtils.doubleTwDecimalStr(loan_pay));
				} else {
					double bank = (long) (loan_pay / 2);
					double gjj = loan_pay - bank;
					bank_tv.setText(OtherUtils.doubleTwDecimalStr(bank));
					gjj_tv.setText(OtherUtils.doubleTwDecimalStr(gjj));
				}
			}
		}
	}

	/**
	 * Shows only the sections the loan type uses, then refreshLoan redistributes the current loan.
	 */
	private void refreshPayType(ConditionsResult result) {
		if (!TextUtils.isEmpty(result.key)) {
			pay_type_tv.setText(result.value);
			if (result.value.equals(PAY_TYPE[0])) {
				bank_layout.setVisibility(View.VISIBLE);
				gjj_layout.setVisibility(View.GONE);
			} else if (result.value.equals(PAY_TYPE[1])) {
				bank_layout.setVisibility(View.GONE);
				gjj_layout.setVisibility(View.VISIBLE);
			} else {
				bank_layout.setVisibility(View.VISIBLE);
				gjj_layout.setVisibility(View.VISIBLE);
			}
			refreshLoan(result.value);
		}
	}

	/**
	 * Recomputes the loan from the shown transaction price and down payment, truncated to whole
	 * ten-thousands. It does nothing until both are present. In bank-only mode it writes only
	 * bank_tv, and in gjj-only mode only gjj_tv.
	 */
	private void refreshLoan(String pay_type) {
		String transcation_price = getText(transcation_price_tv);
		String first_pay = getText(first_pay_tv);
		if (!TextUtils.isEmpty(transcation_price)
				&& !TextUtils.isEmpty(first_pay)) {
			double transcation = OtherUtils.strTodouble(transcation_price);
			double first = OtherUtils.strTodouble(first_pay);
			double loan = (long) ((transcation - first) / 10000);
			if (pay_type.equals(PAY_TYPE[0])) {
				bank_tv.setText(OtherUtils.doubleTwDecimalStr(loan));
			} else if (pay_type.equals(PAY_TYPE[1])) {
				gjj_tv.setText(OtherUtils.doubleTwDecimalStr(loan));
			} else {
				double bank = (long) (loan / 2);
				double gjj = loan - bank;
				bank_tv.setText(OtherUtils.doubleTwDecimalStr(bank));
				gjj_tv.setText(OtherUtils.doubleTwDecimalStr(gjj));
			}
		}
	}

	/**
	 * Stores the term key as a tag and looks up the default rate by the position of the label in
	 * payYearValue. The display gets the "(基本利率)" prefix while the tag keeps the bare rate used by
	 * the calculate button. If the lookup gives no rate, the previous rate stays.
	 */
	private void refreshBankYear(ConditionsResult result) {
		if (!TextUtils.isEmpty(result.key)) {
			bank_year_tv.setText(result.value);
			bank_year_tv.setTag(result.key);
			int index = payYearValue.indexOf(result.value);
			String rate = getBankRateStr(index);
			if (!TextUtils.isEmpty(rate)) {
				bank_rate_tv.setText("(基本利率)" + rate);
				bank_rate_tv.setTag(rate);
			}
		}
	}

	/**
	 * A rate entered in CalculatorAct replaces both the display and the tag, without the prefix.
	 */
	private void refreshBankRate(String bank_rate) {
		if (!TextUtils.isEmpty(bank_rate)) {
			bank_rate_tv.setText(bank_rate);
			bank_rate_tv.setTag(bank_rate);
		}
	}

	private void refreshGjjYear(ConditionsResult result) {
		if (!TextUtils.isEmpty(result.key)) {
			gjj_year_tv.setText(result.value);
			gjj_year_tv.setTag(result.key);
			int index = payYearValue.indexOf(result.value);
			String rate = getGjjRateStr(index);
			if (!TextUtils.isEmpty(rate)) {
				gjj_rate_tv.setText("(基本利率)" + rate);
				gjj_rate_tv.setTag(rate);
			}
		}
	}

	private void refreshGjjRate(String gjj_rate) {
		if (!TextUtils.isEmpty(gjj_rate)) {
			gjj_rate_tv.setText(gjj_rate);
			gjj_rate_tv.setTag(gjj_rate);
		}
	}

	/**
	 * Reloads the rate lists, then maps a year position to the sorted bank rates: 0→0, 1→1, 2–3→2,
	 * 4–5→3, and any other position, including -1, →4. If the list is too short, get throws, the
	 * exception is caught, and "" is returned.
	 */
	private String getBankRateStr(int payYearPosition) {
		String rate = "";
		getSysValue("bank_rates");
		if (OtherUtils.listSize(bankrates) > 0) {
			try {
				switch (payYearPosition) {
				case 0:
					rate = bankrates.get(0);
					break;
				case 1:
					rate = bankrates.get(1);
					break;
				case 2:
				case 3:
					rate = bankrates.get(2);
					break;
				case 4:
				case 5:
					rate = bankrates.get(3);
					break;
				default:
					rate = bankrates.get(4);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rate;
	}

	/**
	 * Positions 0 to 5 use the first sorted gjj rate and all others use the second. The lists come
	 * from the same "bank_rates" dictionary entry, which getSysValue splits.
	 */
	private String getGjjRateStr(int payYearPosition) {
		String rate = "";
		getSysValue("bank_rates");
		if (OtherUtils.listSize(gjjrates) > 0) {
			try {
				switch (payYearPosition) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					rate = gjjrates.get(0);
					break;
				default:
					rate = gjjrates.get(1);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rate;
	}

	/**
	 * Rebuilds both lists from the dictionary entry each time it is called. Keys "rates_6" and
	 * "rates_7" go to gjjrates and every other key to bankrates. HashMap order is undefined, so
	 * each list is sorted as strings to give the position lookups a fixed order. If the dictionary
	 * or the entry is missing, the lists keep their previous contents.
	 */
	private void getSysValue(String key) {
		SYSDictResult sys = UpdateSysDict.getInstance().getSysDict(mContext);
		if (sys != null) {
			HashMap<String, String> values = sys.getSysInfoValues(key);
			if (values != null) {
				Set<String> keys = values.keySet();
				Iterator<String> iterator = keys.iterator();
				bankrates = new ArrayList<String>();
				gjjrates = new ArrayList<String>();
				while (iterator.hasNext()) {
					String valuekey = iterator.next();
					if (isBankRate(valuekey)) {
						bankrates.add(values.get(valuekey));
					}
					if (!isBankRate(valuekey)) {
						gjjrates.add(values.get(valuekey));
					}
				}
				Collections.sort(gjjrates);
				Collections.sort(bankrates);
			}
		}

	}

	/**
	 * Filled only by getSysValue and read right after it by the rate lookups.
	 */
	private ArrayList<String> bankrates, gjjrates;

	private boolean isBankRate(String valueKey) {
		if (TextUtils.equals(valueKey, "rates_6")
				|| TextUtils.equals(valueKey, "rates_7")) {
			return false;
		}
		return true;
	}

	@Override
	protected String fragmentName() {
		return getString(R.string.fangdajisuanqi);
	}

	@Override
	protected boolean isStatPager() {
		return true;
	}

	@Override
	public void onScrollChanged() {
		// -3: soft keyboard is showing
		if (keyboardRelativeLayout.getSoftState() == -3) {
			OtherUtils.closeSoftKey(getActivity());
		}
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {

	}

	/**
	 * When the keyboard shows, moves the cursor of whichever tracked field has focus to the end of
	 * its text.
	 */
	@Override
	public void onKeyboardStateChanged(int state) {
		switch (state) {
		case -3: // keyboard shown
			scroll_sv.setShow(true);
			for (int i = 0; i < editTexts.size(); i++) {
				EditText tv = editTexts.get(i);
				if (tv.isFocused()) {
					tv.setSelection(tv.getEditableText().toString().length());
				}
			}
			break;
		case -2: // keyboard hidden
			scroll_sv.setShow(false);
			break;
		}
	}

	/**
	 * Reloads the rate lists after the dictionary updates. Rates already shown stay until a term
	 * is picked again.
	 */
	@Override
	public void callBack(SYSDictResult sysDict) {
		getSysValue("bank_rates");
	}

	/**
	 * Builds the result headings from the shown amounts and terms, with parentheses removed from
	 * the term labels, then opens CalculatorResultFrg. Combined mode with both sides positive uses
	 * one heading with the total when the terms match. With different terms it fills separate bank
	 * and gjj heading and context fields. If one side is zero, the term of the non-zero side is
	 * used.
	 */
	@Override
	public void callback(CalculatorInfo calculator) {
		String pay_type = pay_type_tv.getText().toString();
		String bank = getText(bank_tv);
		String gjj = getText(gjj_tv);
		String bank_month = bank_year_tv.getText().toString();
		String gjj_month = gjj_year_tv.getText().toString();
		if (pay_type.equals(PAY_TYPE[0])) {
			calculator.pay_type = pay_type + bank + "万";
			calculator.context = "分"
					+ bank_month.replace("(", "").replace(")", "")
					;
		} else if (pay_type.equals(PAY_TYPE[1])) {
			calculator.pay_type = pay_type + gjj + "万";
			calculator.context = "分"
					+ gjj_month.replace("(", "").replace(")", "")
					;
		} else {
			double bak = OtherUtils.strTodouble(bank);
			double gj = OtherUtils.strTodouble(gjj);
			double all = bak + gj;
			if (bak > 0 && gj > 0) {
				if (bank_month.equals(gjj_month)) {
					calculator.pay_type = pay_type
							+ OtherUtils.doubleTwStr(all) + "万";
					calculator.context = "商业贷款"
							+ OtherUtils.doubleTwStr(bak) + "万,公积金贷款"
							+ OtherUtils.doubleTwStr(gj) + "万";
					calculator.context = calculator.context + ",分"
							+ bank_month.replace("(", "").replace(")", "");
				} else {
					calculator.pay_type = "商业贷款"
							+ OtherUtils.doubleTwStr(bak) + "万";
					calculator.context =   "分"
							+ bank_month.replace("(", "").replace(")", "");
					calculator.gjj_pay_type = "公积金贷款"
							+ OtherUtils.doubleTwStr(gj) + "万";
					calculator.gjj_context =  "分"
							+ gjj_month.replace("(", "").replace(")", "");
				}
			} else {
				calculator.pay_type = pay_type
						+ OtherUtils.doubleTwStr(all) + "万";
				calculator.context = "商业贷款" + OtherUtils.doubleTwStr(bak)
						+ "万,公积金贷款" + OtherUtils.doubleTwStr(gj) + "万";
				if (bak > 0) {
					calculator.context = calculator.context + ",分" + bank_month
							.replace("(", "").replace(")", "");
				} else {
					calculator.context = calculator.context + ",分" + gjj_month
							.replace("(", "").replace(")", "");
				}
			}
		}
		FragmentSingleAct.LaunchAct(mContext, CalculatorResultFrg.class,
				CalculatorResultFrg.buildBundle(calculator));
	}

	/**
	 * Returns "" for empty text so that callers can test it with TextUtils.isEmpty and parse it
	 * with strTodouble.
	 */
	private String getText(TextView tv) {
		String str = tv.getText().toString();
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		return str;
	}

	/**
	 * The EditText overload reads the editable buffer.
	 */
	private String getText(EditText tv) {
		String str = tv.getEditableText().toString();
		if (TextUtils.isEmpty(str)) {
			str = "";
		}
		return str;
	}
}
