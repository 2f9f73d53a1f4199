/*
 * A bottom-anchored calculator window that edits an arithmetic expression with its own keys and
 * hands a positive numeric result back to the fragment that launched it. The digit, operator, dot
 * and minus handlers each decide what may be appended from the last character and the caculated
 * flag, which marks that the display holds a result. caculate() filters the expression, balances
 * brackets and lets Caculator evaluate it. Confirm evaluates the same way and returns the result
 * under "display".
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrilio.calc.Caculator;
import com.lorrilio.calc.DisplayInfo;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;

public class CalculatorAct extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Starts the calculator for a result from a fragment. title fills the label above the
	 * expression, and display seeds the expression, which shows "0" when empty.
	 */
	public static void LuanchAct(Fragment context,String title,String display,int requestCode){
		Intent i = new Intent(context.getActivity(),CalculatorAct.class);
		i.putExtra("title", title);
		i.putExtra("display", display);
		context.startActivityForResult(i, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_calculator);
		
		/*底部弹出*/
		getWindow().setLayout(-1,-2); 
		getWindow().setGravity(Gravity.BOTTOM);
		display_tv = (TextView) findViewById(R.id.display_tv);
		
		Intent i = getIntent();
		if(i == null){
			findViewId("0");
			display_tv.setText("");
		}
		String title = i.getStringExtra("title");
		String display = i.getStringExtra("display");
		
		findViewId(display);
		if(TextUtils.isEmpty(title)){
			display_tv.setText("");
		}else{
			display_tv.setText(title);
		}
		
		
		btnClick();
	}

	private void findViewId(String str) {
		display = (EditText) findViewById(R.id.display);
		// With no input type the soft keyboard does not open, so the expression changes only
		// through the keys.
		display.setInputType(InputType.TYPE_NULL);
		if(TextUtils.isEmpty(str)){
			display.setText("0");
		}else{
			display.setText(str);
		}
		display.setSelection(display.getText().length());
		num_0 = (Button) findViewById(R.id.num_0);
		num_1 = (Button) findViewById(R.id.num_1);
		num_2 = (Button) findViewById(R.id.num_2);
		num_3 = (Button) findViewById(R.id.num_3);
		num_4 = (Button) findViewById(R.id.num_4);
		num_5 = (Button) findViewById(R.id.num_5);
		num_6 = (Button) findViewById(R.id.num_6);
		num_7 = (Button) findViewById(R.id.num_7);
		num_8 = (Button) findViewById(R.id.num_8);
		num_9 = (Button) findViewById(R.id.num_9);

		plus = (Button) findViewById(R.id.plus);
		minus = (Button) findViewById(R.id.minus);
		// Minus goes to onClick rather than setOperatorClick because, unlike the other operators,
		// it may start an expression to form a negative number.
		minus.setOnClickListener(this);
		multiply = (Button) findViewById(R.id.multiply);
		divice = (Button) findViewById(R.id.divice);

		dot = (Button) findViewById(R.id.dot_tv);
		dot.setOnClickListener(this);

		clear = (Button) findViewById(R.id.clear);
		clear.setOnClickListener(this);
		delete = findViewById(R.id.delete_iv);
		delete.setOnClickListener(this);

		equal = (Button) findViewById(R.id.equal);
		equal.setOnClickListener(this);

		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
	}

	// 实例化对象
	private Caculator myCaculator = new Caculator();

	private void btnClick() {

		setButtonClick(num_0, "0");
		setButtonClick(num_1, "1");
		setButtonClick(num_2, "2");
		setButtonClick(num_3, "3");
		setButtonClick(num_4, "4");
		setButtonClick(num_5, "5");
		setButtonClick(num_6, "6");
		setButtonClick(num_7, "7");
		setButtonClick(num_8, "8");
		setButtonClick(num_9, "9");

		setOperatorClick(plus, "+");
		setOperatorClick(multiply, "x");
		setOperatorClick(divice, "÷");

	}

	/**
	 * After a calculation, a digit starts a new expression: result "5" then key "3" gives "3".
	 * Otherwise digits are appended, except right after ")".
	 */
	private void setButtonClick(Button btn, final String operator) {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				superCaculated = false;

				if (shouldCalculate()) {
					caculate();
				} else {
					if (caculated) {
						clear();
						display.append(operator);
						caculated = false;
					} else {
						if (display.getText().toString().length() == 0) {
							display.append(operator);
						} else {
							// no digit directly after ")"
							if (')' != display.getText().toString().charAt(display.getText().toString().length() - 1)) {
								display.append(operator);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Operators are ignored on an empty display or a lone "-". They replace a trailing operator
	 * ("3+" then "x" gives "3x") and are not placed after "(". They extend a previous result,
	 * unless that result was Error, Infinity or NaN, which clears the display instead.
	 */
	private void setOperatorClick(Button btn, final String operator) {
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				superCaculated = false;

				if (shouldCalculate()) {
					caculate();
				} else {
					if (caculated) {
						if ("Error".equals(display.getText().toString()) || "Infinity".equals(display.getText().toString())
								|| "NaN".equals(display.getText().toString())) {
							clear(); // re-initialization
							caculated = false;
						} else {
							display.append(operator);
							caculated = false;
						}
					} else {
					    /*当前长度不为0，并且不是"-"*/
						if (display.getText().toString().length() == 0 || "-".equals(display.getText().toString())) {
						    return;
						} else {
							char temChar = display.getText().toString().charAt(display.getText().toString().length() - 1);
							if ('(' != temChar && ')' != temChar && myCaculator.isOperator(temChar)) {
							    /*删除最后一个操作符*/
								delete();
								display.append(operator);
								display.setSelection(display.getText().length());
							} else {
								if ('(' == temChar) {
									// cannot input operator on the right of (
								} else {
									display.append(operator);
									display.setSelection(display.getText().length());
								}
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dot_tv:
			superCaculated = false;
			if (shouldCalculate()) {
				caculate(); // make the result of caculation as this operator caculation's left.
			} else {
				if (caculated) {
					clear();
					caculated = false;
					display.append(".");
				} else {
					String temStr = display.getText().toString();
					if (temStr.length() > 0) {
						char temChar = display.getText().toString().charAt(display.getText().toString().length() - 1);
						if ('.' == temChar || ')' == temChar) {//以.，)结尾不添加
							return;
						}
					}

					// Scans back to the start of the current number. A dot found before any
					// operator or bracket means the number already has one, so "3.5" refuses a dot
					// while "3.5+2" accepts it.
					for (int i = temStr.length() - 1; i >= 0; i--) {
						char tem = temStr.charAt(i);
						if(myCaculator.isOperator(tem) || ')' == tem || '(' == tem) {//找到了操作符
							break;
						}else if ('.' == tem) {
							return;
						}
					}

					display.append(".");
				}
			}
			break;

		case R.id.minus:
			superCaculated = false;
			if (shouldCalculate()) {
				caculate();
			} else {
				if (caculated) {
					if ("Error".equals(display.getText().toString()) || "Infinity".equals(display.getText().toString())
							|| "NaN".equals(display.getText().toString())) {
						clear(); // re-initialization
						caculated = false;
					} else {
						display.append("-");
						caculated = false;
					}
				} else {
					if (display.getText().toString().length() == 0) {
						display.append("-");
					} else {
						char temChar = display.getText().toString().charAt(display.getText().toString().length() - 1);
						// Minus replaces a trailing operator, so "4x" becomes "4-". After a
						// bracket or a digit it is appended.
						if ('(' != temChar && ')' != temChar && myCaculator.isOperator(temChar)) {
							delete();
							display.append("-");
							display.setSelection(display.getText().length());
						} else {
							display.append("-");
							display.setSelection(display.getText().length());
						}
					}
				}
			}
			break;

		case R.id.equal:
			if (display.getText().toString().length() != 0) {
				if (superCaculated) {
					clear(); // continuous equal click will clear the text
					superCaculated = false;
				} else {
					caculate(); // normal caculation
				}
			}
			break;

		case R.id.clear:
			clear();
			break;

		case R.id.delete_iv:
			delete();
			break;

		// Evaluates as equal does, then returns the display only if it is numeric and greater than
		// zero. Otherwise the activity closes without setting a result, and the caller receives
		// RESULT_CANCELED.
		case R.id.confirm:
		    if(display.getText().toString().length()!=0){
                if (superCaculated) {
                    clear(); // continuous equal click will clear the text
                    superCaculated = false;
                } else {
                    caculate(); // normal caculation
                }
            }
			
			/*返回计算结果*/
			String result = display.getText().toString();
			if(myCaculator.isDigit(result)){
				if(OtherUtils.strTodouble(result) > 0){
					Intent intent = new Intent();
		            intent.putExtra("display",result);
					setResult(RESULT_OK, intent); 
				}
			}
			finish();
			
			break;
		}
	}

	/**
	 * shouldCalculate compares the display length with these: it returns true only once the length
	 * exceeds MAX_CACULATE_LEN. The band of SHOW_WQRRING_LEN characters below that limit changes
	 * nothing.
	 */
	private final static int SHOW_WQRRING_LEN = 5;
	private final static int MAX_CACULATE_LEN = Integer.MAX_VALUE;

	private Button num_0, num_1, num_2, num_3, num_4, num_5, num_6, num_7, num_8, num_9, plus, multiply, divice, minus, dot,
			clear, equal, confirm;
	private EditText display;
	private TextView display_tv;
	
	private String caculateStr;
	/**
	 * Set after caculate() puts a result on the display. The next digit or dot then starts afresh,
	 * while an operator or minus extends the result.
	 */
	private boolean caculated = false;
	private boolean superCaculated = false;
	private View delete;

	private void clear() {
		display.setText("");
	}

	private void caculate() {
		caculateStr = display.getText().toString();
		if (!"".equals(caculateStr)) {
			DisplayInfo.printInfo("表达式过滤前：" + caculateStr);
			caculateStr = myCaculator.strFilter(caculateStr);
			DisplayInfo.printInfo("表达式过滤后：" + caculateStr);

			// -1 means the brackets cannot be balanced. A positive count is made up by appending
			// that many ")", so "(1+2" becomes "(1+2)".
			int bracketsCount = myCaculator.bracketsMachCount(caculateStr);
			if (-1 == bracketsCount) {
				display.setText("Error"); // brackets not match
				DisplayInfo.printError("brackets not match.");
			} else {
				if (bracketsCount > 0) {
					for (int i = 0; i < bracketsCount; i++) {
						caculateStr += ")"; // make up brackets
					}
				}

				// caculate
				String resultStr = myCaculator.caculateFromString(caculateStr);
				// The result is formatted with the "%.12f" pattern, and the cursor moves to its
				// end so the following keys append after it.
				display.setText(myCaculator.formatResult(resultStr, "%.12f"));
				display.setSelection(display.getText().length());
				caculated = true;
			}
		}
	}

	private boolean shouldCalculate() {
		boolean shouldCalc = false;
		int text_len = display.getText().toString().length();
		if (text_len > (MAX_CACULATE_LEN - SHOW_WQRRING_LEN)) {
			if (text_len > MAX_CACULATE_LEN) {
				shouldCalc = true;
			} else {
				// This weak input length may causes error
			}
		} else {
			// input length still safe
		}

		return shouldCalc;
	}

	private void delete() {
		if (display.getText().length() > 0) {
			// Drops the last character and keeps the cursor at the end of the expression.
			display.setText(display.getText().subSequence(0, display.length() - 1));
			display.setSelection(display.getText().length());
		}
		shouldCalculate();
	}
}
