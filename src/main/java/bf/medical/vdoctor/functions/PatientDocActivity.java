/*
 * Shows and edits one patient record: name, ID card number, sex, birth date, an allergy flag with
 * allergy drug and history text, and up to nine photos. init reads an optional "model" map from
 * the intent and wires every listener; updateUI then enables the fields and, when a map was
 * passed, refreshUI fills the widgets from it. Chosen values live in widget tags: sex as 0 or 1,
 * birth as a Date, allergy as 0 or 1. Submit validates those tags, uploads each local photo
 * through UploadListener, and checkAllFinish calls sendComment once every photo has a server path.
 * Saving, updating and deleting each set PatientDocListActivity.IsRefresh and finish on success.
 */
package bf.medical.vdoctor.functions;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.MapModel;
import bf.app.demon.SubjectPickerVData;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.PicItemBQAdapter;
import bf.medical.vdoctor.holder.Holder;
import bf.util.widget.RVGridLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ExcelCreateUserAction;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.multi_image_selector.MultiImageSelector;
import com.photoview.ex.ImagePagerActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 
 * 患者档案页面
 * 
 */
public class PatientDocActivity extends BaseExActivity implements EasyPermissions.PermissionCallbacks {
	
	@BindView(R.id.view_title)
	View layoutTitle;
	/**
	 * Wraps the title bar views; the tag on its tvRight also holds the Boolean edit flag that
	 * setViewEnable writes and the photo click handler reads.
	 */
	protected Holder.ItemViewHolder titleHolder;

	@BindView(R.id.tv_patient_name)
	EditText tvPatientName;
	@BindView(R.id.tv_patient_cardno)
	EditText tvPatientCardno;
	@BindView(R.id.tv_patient_sex)
	TextView tvPatientSex;
	@BindView(R.id.layout_sex)
	LinearLayout layoutSex;
	@BindView(R.id.tv_patient_age)
	TextView tvPatientAge;
	@BindView(R.id.layout_age)
	LinearLayout layoutAge;

	@BindView(R.id.tv_affect_info)
	TextView tvAffectInfo;
	@BindView(R.id.layout_affect)
	LinearLayout layoutAffect;
	@BindView(R.id.layout_affect_content)
	LinearLayout layoutAffectContent;

	@BindView(R.id.et_current_medic)
	EditText etCurrentMedic;

	@BindView(R.id.et_current_detail)
	EditText etCurrentDetail;

	@BindView(R.id.ry_pics)
	RecyclerView ryPics;

	@BindView(R.id.tv_submit)
	TextView tvSubmit;

	/**
	 * Adapter over datasList; each picture row is a map with the key "url", and a null entry is
	 * the add-photo slot, always kept last.
	 */
	PicItemBQAdapter picsBQAdapter;
	private ArrayList<HashMap<String, String>> datasList = new ArrayList<HashMap<String, String>>();
	/**
	 * Record passed in by the caller, or null for a new patient; this choice decides between save
	 * and update in sendComment and whether delete calls the server.
	 */
	private HashMap<String, String> dataMap;
	private String type = "";

	/**
	 * 选择图片请求码
	 */
	private static final int REQUEST_IMAGE = 3;

	/**
	 * 已经选择好的图片
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	
	/**
	 * Request code given to EasyPermissions when pickImage lacks storage or camera access.
	 */
	protected static final int REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initTitleHolder(View rootView) {
		// Must run before init touches titleHolder, which is why init calls it first.
		titleHolder=new Holder.ItemViewHolder(context,rootView);
	}

	@Override
	protected void init() {
			dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("model");
			type = getIntent().getStringExtra("type");
			initTitleHolder(layoutTitle);
			titleHolder.tvTitle.setText("档案详情");
			titleHolder.ivBack.setVisibility(View.VISIBLE);
			titleHolder.tvRight.setVisibility(View.VISIBLE);
			titleHolder.ivRight.setVisibility(View.INVISIBLE);
			titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
			titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
			titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
			titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			titleHolder.tvRight.setTextColor(getResources().getColor(R.color.bluesky));
			titleHolder.tvRight.setText("删除");
			titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removerData();
				}
			});

			// Fills birth date and sex from the ID card number as it is typed, so the user need
			// not pick them by hand.
			tvPatientCardno.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Past 15 characters, splitIcard reads characters 6 to 13 as year, month and
					// day: six digits then 19900307 gives "1990-03-07", stored as a Date tag. If
					// parsing fails the age field keeps its old value.
					if (s.length() > 15) {
						String dateInfo=splitIcard(tvPatientCardno.getText().toString().trim());
						try {
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
							Date date = formatter.parse(dateInfo);
							tvPatientAge.setTag(date);
							tvPatientAge.setText(dateInfo);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// At exactly 18 characters, the digit at index 16 sets sex: even gives 女 with
					// tag 1, odd gives 男 with tag 0, the same indexes as the sex picker's options.
					if (s.length() == 18) 
					{
						String cardno = tvPatientCardno.getText().toString().trim();
						int sex;
						try {
							sex = Integer.parseInt(cardno.substring(16).substring(0, 1));
							if(sex%2==0)
							{  
								tvPatientSex.setText("女");  
								tvPatientSex.setTag(1);
							}  
							else
							{  
								tvPatientSex.setText("男"); 
								tvPatientSex.setTag(0);
							}
						} 
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Birth date picker allows dates from 150 years ago up to today at 00:00, and opens on
			// today.
			layoutAge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Date nowDate = new Date();
					Calendar endDate = new GregorianCalendar();
					endDate.setTime(nowDate);
					try {
						endDate.set(Calendar.HOUR_OF_DAY, 0);
						endDate.set(Calendar.MINUTE, 0);
						endDate.set(Calendar.SECOND, 0);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					Calendar startDate = new GregorianCalendar();
					startDate.setTime(nowDate);
					try {
						startDate.add(Calendar.YEAR, -150);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
						@Override
						public void onTimeSelect(Date date, View v) {
							// Only a date before the current instant is kept; today at midnight
							// still passes because it is already past.
							if (date.getTime() < System.currentTimeMillis()) {
								tvPatientAge.setTag(date);
								tvPatientAge.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
							} else {
								ToastUtil.showShort(context, "请选择合适的日期");
							}
						}
					}).setTitleText("出生日期").setRangDate(startDate, endDate).setDate(endDate).isDialog(true).build();
					// Stretches the picker dialog to full width at the bottom of the screen with
					// no side margins; the sex and allergy pickers repeat this setup.
					if (pvTime.getDialog() != null && pvTime.getDialog().getWindow() != null) {
						Window dialogWindow = pvTime.getDialog().getWindow();
						dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
						WindowManager.LayoutParams lp = dialogWindow.getAttributes();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						dialogWindow.setAttributes(lp);
						dialogWindow.setWindowAnimations(R.style.picker_view_scale_anim);
						dialogWindow.setGravity(Gravity.BOTTOM);
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pvTime.getDialogContainerLayout().getLayoutParams();
						layoutParams.leftMargin = 0;
						layoutParams.rightMargin = 0;
						pvTime.getDialogContainerLayout().setLayoutParams(layoutParams);
					}
					pvTime.show();
				}
			});
			layoutSex.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String[] subjects = { "男", "女"};
					final ArrayList<SubjectPickerVData> subjectList = new ArrayList<SubjectPickerVData>();
					subjectList.clear();
					for (int j = 0; j < subjects.length; j++) {
						String subject = subjects[j];
						SubjectPickerVData pickerVData = new SubjectPickerVData();
						pickerVData.setName(subject);
						subjectList.add(pickerVData);
					}
					// The tag is an Integer equal to the option index, so the current sex is
					// preselected; with no tag yet, 男 at index 0 is shown.
					int select=tvPatientSex.getTag()==null?0:(int)tvPatientSex.getTag();
					OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3, View v) {
							// The chosen index becomes the tag, so sendComment sends "0" for 男 and
							// "1" for 女.
							tvPatientSex.setTag(options1);
							tvPatientSex.setText(subjectList.get(options1).getPickerViewText());
						}
					}).isDialog(true).setTitleText("选择性别").setSelectOptions(select).build();
					pvOptions.setPicker(subjectList);
					if (pvOptions.getDialog() != null && pvOptions.getDialog().getWindow() != null) {
						Window dialogWindow = pvOptions.getDialog().getWindow();
						dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
						WindowManager.LayoutParams lp = dialogWindow.getAttributes();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						dialogWindow.setAttributes(lp);
						dialogWindow.setWindowAnimations(R.style.picker_view_scale_anim);
						dialogWindow.setGravity(Gravity.BOTTOM);
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pvOptions.getDialogContainerLayout().getLayoutParams();
						layoutParams.leftMargin = 0;
						layoutParams.rightMargin = 0;
						pvOptions.getDialogContainerLayout().setLayoutParams(layoutParams);
					}
					pvOptions.show();
				}
			});
			// A new record starts as no allergy (tag 0) with the drug and history fields hidden.
			tvAffectInfo.setTag(0);
			tvAffectInfo.setText("无");
			layoutAffectContent.setVisibility(View.GONE);
			layoutAffect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String[] subjects = { "无", "有"};
					final ArrayList<SubjectPickerVData> subjectList = new ArrayList<SubjectPickerVData>();
					subjectList.clear();
					for (int j = 0; j < subjects.length; j++) {
						String subject = subjects[j];
						SubjectPickerVData pickerVData = new SubjectPickerVData();
						pickerVData.setName(subject);
						subjectList.add(pickerVData);
					}
					int select=tvAffectInfo.getTag()==null?0:(int)tvAffectInfo.getTag();
					OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3, View v) {
							tvAffectInfo.setTag(options1);
							tvAffectInfo.setText(subjectList.get(options1).getPickerViewText());
							// Index 1 (有) reveals the drug and history fields, which submit then
							// requires to be filled.
							if (options1 == 0) {
								layoutAffectContent.setVisibility(View.GONE);
							} else if (options1 == 1) {
								layoutAffectContent.setVisibility(View.VISIBLE);
							}
						}
					}).isDialog(true).setTitleText("请选择").setSelectOptions(select).build();
					pvOptions.setPicker(subjectList);
					if (pvOptions.getDialog() != null && pvOptions.getDialog().getWindow() != null) {
						Window dialogWindow = pvOptions.getDialog().getWindow();
						dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
						WindowManager.LayoutParams lp = dialogWindow.getAttributes();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						dialogWindow.setAttributes(lp);
						dialogWindow.setWindowAnimations(R.style.picker_view_scale_anim);
						dialogWindow.setGravity(Gravity.BOTTOM);
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pvOptions.getDialogContainerLayout().getLayoutParams();
						layoutParams.leftMargin = 0;
						layoutParams.rightMargin = 0;
						pvOptions.getDialogContainerLayout().setLayoutParams(layoutParams);
					}
					pvOptions.show();
				}
			});

			// Three-column photo grid inside a scrolling page, so its own nested scrolling is
			// turned off.
			final RVGridLayoutManager manager = new RVGridLayoutManager(context, 3);
			ryPics.setLayoutManager(manager);
			ryPics.setHasFixedSize(true);
			ryPics.setNestedScrollingEnabled(false);
			datasList.clear();
			// An empty record starts with only the add-photo slot.
			datasList.add(null);
			picsBQAdapter = new PicItemBQAdapter(datasList);
			picsBQAdapter.bindToRecyclerView(ryPics);
			ryPics.setAdapter(picsBQAdapter);
			picsBQAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// Photo clicks do nothing until setViewEnable has stored true in the title
					// tag; before updateUI runs, the tag is null.
					if (titleHolder.tvRight.getTag() != null) {
						if ((Boolean) (titleHolder.tvRight.getTag())) 
						  {
							// The null slot opens the image picker; a picture opens the pager over
							// all of mSelectPath. Its adapter position serves as the pager index
							// because datasList and mSelectPath share order and the slot is last.
							if (datasList.get(position) == null) 
							 {
								pickImage();
							} 
							else 
							{
								Intent intent = new Intent(context, ImagePagerActivity.class);
								String[] urls = new String[mSelectPath.size()];
								for (int j = 0; j < mSelectPath.size(); j++) 
								{
									urls[j] = mSelectPath.get(j);
								}
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_index", position);
								startActivity(intent);
							}
						}
					}
				}
			});
			picsBQAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
				@Override
				public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
					switch (view.getId()) {
					// Removes the same index from both lists to keep them aligned, then re-adds
					// the add slot if nine pictures had filled the grid without one.
					case R.id.iv_delete_pic:
						mSelectPath.remove(position);
						datasList.remove(position);
						if (!datasList.contains(null)) {
							datasList.add(null);
						}
						picsBQAdapter.setNewData(datasList);
						picsBQAdapter.notifyDataSetChanged();
						break;
					}
				}
			});
			tvSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order; the first one that fails shows its prompt and stops the
					// submit.
					if (TextUtils.isEmpty(tvPatientName.getText().toString().trim())) {
						ToastUtil.showShort(context, "请输入姓名");
						return;
					}
					if (TextUtils.isEmpty(tvPatientCardno.getText().toString().trim())) {
						ToastUtil.showShort(context, "请输入身份证号");
						return;
					}
					try {
						// IDCardValidate returns a non-empty message for an invalid number, and
						// that message is shown. A ParseException is only printed, and the checks
						// go on.
						if(!android.text.TextUtils.isEmpty(ExcelCreateUserAction.IDCardValidate(tvPatientCardno.getText().toString().trim())))
						{
							Toast.makeText(PatientDocActivity.this, ExcelCreateUserAction.IDCardValidate(tvPatientCardno.getText().toString()),Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (ParseException e) {
				
						e.printStackTrace();
					}
					if (tvPatientSex.getTag() == null || TextUtils.isEmpty(tvPatientSex.getTag().toString().trim())) {
						ToastUtil.showShort(context, "请选择性别");
						return;
					}
					if (tvPatientAge.getTag() == null || TextUtils.isEmpty(tvPatientAge.getTag().toString().trim())) {
						ToastUtil.showShort(context, "请选择出生年月");
						return;
					}
					if (tvAffectInfo.getTag() == null || TextUtils.isEmpty(tvAffectInfo.getTag().toString().trim())) {
						ToastUtil.showShort(context, "请选择是否有过敏史");
						return;
					}
					// Tag "1" means 有, the only case where drug and history text are required.
					if ("1".equals(tvAffectInfo.getTag().toString().trim())) 
					{
						if (TextUtils.isEmpty(etCurrentMedic.getText().toString().trim())) {
							ToastUtil.showShort(context, "请输入过敏药物");
							return;
						}
						if (TextUtils.isEmpty(etCurrentDetail.getText().toString().trim())) {
							ToastUtil.showShort(context, "请输入过敏病史");
							return;
						}
					}
					    // Rebuilds tmpImgMap for this submit. A path starting with http maps to
					    // itself and counts as done; a local path maps to "" until its upload
					    // answers. So one web image plus one local file starts a single upload.
					    if (mSelectPath.size() > 0) {
						tmpImgMap.clear();
						for (String item : mSelectPath) {
							if (item.startsWith("http")) {
								tmpImgMap.put(item, item);
							} else {
								tmpImgMap.put(item, "");
							}
						}
						HttpInterface httpInterface = new HttpInterface(context);
						boolean uploading = false;
						// One upload per local file; each UploadListener keeps its own local path
						// as the key to fill in.
						for (Map.Entry<String, String> item : tmpImgMap.entrySet()) {
							final String localImg = item.getKey();
							if (!localImg.startsWith("http")) {
								uploading = true;
								httpInterface.uploadImgNoScale(new File(localImg), "file", null, new UploadListener(localImg));
							}
						}
						// 只有网络图片时直接提交一次
						if (!uploading) {
							// With no local files every entry already has a server path, so
							// checkAllFinish sends straight away.
							checkAllFinish();
						}
					} else {
						// Without photos, sendComment sends an empty conditionPhoto.
						sendComment();
					}
				}

			});
			layoutAffectContent.setVisibility(View.GONE);
	
	}

	@Override
	protected void updateUI() {
		// Editing is always enabled here. A passed record is then copied into the widgets, which
		// also sets the tags submit depends on.
		setViewEnable(true);
		if (dataMap != null) {
			refreshUI();
		}
	}
	/**
	 * Toggles every input, the per-photo delete icons and the title tag that gates photo clicks.
	 */
	public void setViewEnable(boolean b) {
		tvPatientName.setEnabled(b);
		tvPatientCardno.setEnabled(b);
		layoutSex.setEnabled(b);
		layoutAge.setEnabled(b);
		layoutAffect.setEnabled(b);
		etCurrentMedic.setEnabled(b);
		etCurrentDetail.setEnabled(b);
		picsBQAdapter.setShowDelete(b);
		titleHolder.tvRight.setTag(b);
		picsBQAdapter.notifyDataSetChanged();
	}
	public void refreshUI() {
		tvPatientName.setText(dataMap.get("realName"));
		tvPatientCardno.setText(dataMap.get("idCard"));
		// Only "0" shows 男; any other value, missing included, shows 女 with tag 1.
		if ("0".equals(dataMap.get("sex"))) 
		{
			tvPatientSex.setText("男");
			tvPatientSex.setTag(0);
		} 
		else 
		{
			tvPatientSex.setText("女");
			tvPatientSex.setTag(1);
		}
		// birthday is read as epoch milliseconds in a decimal string; when empty, the tag is
		// cleared so submit asks for a birth date.
		String birthday = dataMap.get("birthday");
		if (!TextUtils.isEmpty(birthday)) {
			long time = Long.parseLong(birthday);
			tvPatientAge.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
			tvPatientAge.setTag(new Date(time));
		} else {
			tvPatientAge.setText("");
			tvPatientAge.setTag(null);
		}
		etCurrentDetail.setText(dataMap.get("medicalHistory"));
		// "1" and "0" set the allergy choice; any other value clears the tag, so submit asks the
		// user to choose.
		if ("1".equals(dataMap.get("isAllergies"))) {
			tvAffectInfo.setText("有");
			tvAffectInfo.setTag(1);
			etCurrentMedic.setText(dataMap.get("allergies"));
			layoutAffectContent.setVisibility(View.VISIBLE);
		} else if ("0".equals(dataMap.get("isAllergies"))) {
			tvAffectInfo.setText("无");
			tvAffectInfo.setTag(0);
			etCurrentMedic.setText("");
			layoutAffectContent.setVisibility(View.GONE);
		} else {
			tvAffectInfo.setText("");
			tvAffectInfo.setTag(null);
			etCurrentMedic.setText("");
			layoutAffectContent.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(dataMap.get("conditionPhoto"))) {
			// Splits the comma-separated photo list after collapsing ",," to ",". So "a,,b" gives
			// a and b, and Java's split drops a trailing empty piece, so "a,b," gives the same
			// two.
			String picsArray[] = dataMap.get("conditionPhoto").replaceAll(",,", ",").split(",");
			mSelectPath.clear();
			for (int i = 0; i < picsArray.length; i++) {
				mSelectPath.add(picsArray[i]);
			}
			datasList.clear();
			if (mSelectPath != null && mSelectPath.size() > 0) {
				for (int i = 0; i < mSelectPath.size(); i++) {
					HashMap<String, String> el = new HashMap<String, String>();
					el.put("url", mSelectPath.get(i));
					datasList.add(el);
				}
			}
			// The add slot appears only while fewer than nine pictures are shown, matching the
			// picker's limit.
			if (datasList.size() < 9) {
				datasList.add(null);
			}
			picsBQAdapter.setNewData(datasList);
			picsBQAdapter.notifyDataSetChanged();
		}
		picsBQAdapter.notifyDataSetChanged();
	}
	/**
	 * Returns "yyyy-MM-dd" built from characters 6–9, 10–11 and 12–13 of the number, or "" when it
	 * is empty or shorter than 15 characters.
	 */
	public String splitIcard(String icardId) {
		if (TextUtils.isEmpty(icardId)) return "";
		String year="",month="",day="";
			if (!TextUtils.isEmpty(icardId) && icardId.length() >= 15) {
				year = icardId.substring(6, 10);
				month = icardId.substring(10, 12);
				day = icardId.substring(12, 14);
				return year +"-"+month+"-"+day;
			}
		return "";
	
}
	/**
	 * Asks for confirmation in a custom dialog before deleting.
	 */
	public void removerData() {
		View view = View.inflate(context, R.layout.dialog_custom, null);
		TextView dialog_text = (TextView) view.findViewById(R.id.text_dialog);
		dialog_text.setText("确定删除？");
		final Dialog dialog = new AlertDialog.Builder(context, R.style.NoteDialog).setCancelable(true).create();
		dialog.show();
		// The custom layout is set on the window after show, so it replaces the content the
		// AlertDialog puts in place when shown.
		dialog.getWindow().setContentView(view);
		TextView text_cancle = (TextView) view.findViewById(R.id.cancle);
		text_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView text_sure = (TextView) view.findViewById(R.id.sure);
		text_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A record never saved has nothing on the server, so it just reports success and
				// closes.
				if(dataMap!=null){
					removeInfo(dataMap);
				}else{
					ToastUtil.showShort(context, "删除成功");
					finish();
				}
			
			}
		});
	}

	/**
	 * Deletes the record on the server by its "id"; errorCode 200 is success, any other code shows
	 * the server's message.
	 */
	public void removeInfo(final HashMap<String, String> mData) {
		HttpInterface httpInterface = new HttpInterface(context);
		httpInterface.doRemovePatient(mData.get("id"), new OkHttpClientManager.ResultCallbackListener() {
			@Override
			public void onError(Request request, Exception e) {
				ToastUtil.showShort(context, getString(R.string.error_msg2));
			}

			@Override
			public void onResponse(Object response) {
				try {
					BaseModel mModel = JSON.parseObject(response.toString(), BaseModel.class);
					if (mModel != null && mModel.getErrorCode() == 200) {
						ToastUtil.showShort(context, "删除成功");
						PatientDocListActivity.IsRefresh = true;
						finish();
					} else if (mModel != null) {
						ToastUtil.showShort(context, mModel.getErrorMessage());
					} else {
						ToastUtil.showShort(context, getString(R.string.error_msg0));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShort(context, getString(R.string.error_msg1));
				}
			}
		});
	}

	/**
	 * Maps each selected path to its server path; "" means that upload has not yet succeeded.
	 */
	private HashMap<String, String> tmpImgMap = new HashMap<String, String>();

	/**
	 * Runs after each upload. It returns at the first path with no non-empty server path and calls
	 * sendComment only when all have one. With two local files, the first reply returns early and
	 * the second sends. An empty selection sends nothing.
	 */
	public void checkAllFinish() {
		synchronized (mSelectPath) {
			if (mSelectPath.size() > 0) {
				for (String item : mSelectPath) {
					if (tmpImgMap.containsKey(item) && !TextUtils.isEmpty(tmpImgMap.get(item))) {
						System.out.println("local:" + item + "\nonline:" + tmpImgMap.get(item));
					} else {
						return;
					}
				}
				sendComment();
			}
		}
	}

	public void sendComment() {
		String result = "";
		// Joins the server paths in mSelectPath order: "p1" and "p2" become "p1,p2" once the
		// trailing comma is cut.
		if (mSelectPath.size() > 0) {
			for (String local : mSelectPath) {
				result += tmpImgMap.get(local) + ",";
			}
			if (result.endsWith(",")) {
				result = result.substring(0, result.length() - 1);
			}
			System.out.println("online_result:" + result);
		}

		LinkedHashMap<String, String> value = new LinkedHashMap<String, String>();
		value.put("realName", tvPatientName.getText().toString().trim());
		value.put("idCard", tvPatientCardno.getText().toString().trim());
		// Reads the sex, Date and allergy tags directly, relying on submit's checks having set
		// them.
		value.put("sex", tvPatientSex.getTag().toString());
		value.put("birthday", String.valueOf(((Date)tvPatientAge.getTag()).getTime()));
		value.put("isAllergies", tvAffectInfo.getTag().toString());
		value.put("allergies", etCurrentMedic.getText().toString().trim());
		value.put("medicalHistory", etCurrentDetail.getText().toString().trim());
		value.put("conditionPhoto", result);
		// userId comes from shared preferences, defaulting to "" when none is stored.
		value.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""));

		HttpInterface httpInterface = new HttpInterface(context);
		// No passed record means a new save; otherwise the record's id is added and an update is
		// sent.
		if (dataMap == null) {
			httpInterface.doSavePatient(value, new ResultListener());
		} else {
			value.put("id", dataMap.get("id"));
			httpInterface.doUpdatePatient(value, new ResultListener());
		}
	}

	/**
	 * 选择图片
	 */
	
	   private void pickImage() {
	        // All three permissions must be held before the picker opens; otherwise
	        // EasyPermissions asks, and onPermissionsGranted retries.
	        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
	        if (EasyPermissions.hasPermissions(context, perms)) {
	            MultiImageSelector mis = MultiImageSelector.create(this, REQUEST_IMAGE);
	            mis.count(9);
	            mis.multi();
	            // Passes the current selection so it shows as preselected; the picker returns the
	            // whole new list, capped at nine.
	            mis.origin(mSelectPath);
	            mis.showSelectDialog();
	        } else {
	            // Do not have permissions, request them now
	            EasyPermissions.requestPermissions(this, "应用需要文件读写和照相机权限，请授权", REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA, perms);
	        }
	    }

	    /**
	     * Requests the given permission.
	     * If a rationale should be shown, a dialog explains it before requesting,
	     * otherwise it is requested directly.
	     */
	    private void requestPermission(final String permission, String rationale, final int reqCode) {
	        // When the system says a rationale is due, a dialog explains it first and the request
	        // follows its OK button; the runtime request is made only on Android 6.0 and later.
	        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
	            new android.support.v7.app.AlertDialog.Builder(context)
	                    .setTitle(R.string.mis_permission_dialog_title)
	                    .setMessage(rationale)
	                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                                requestPermissions(new String[]{permission}, reqCode);
	                            }
	                        }
	                    })
	                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
	                    .create().show();
	        } else {
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                requestPermissions(new String[]{permission}, reqCode);
	            }

	        }
	    }


	    @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        // Hands the result to EasyPermissions, which answers through onPermissionsGranted or
	        // onPermissionsDenied.
	        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	    }

	    @Override
	    public void onPermissionsGranted(int requestCode, List<String> perms) {
	        // Once all the permissions are granted, the picker opens straight away.
	        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	            // The callback may report only some permissions, so all three are checked again
	            // before the picker reopens.
	            pickImage();
	        }
	    }

	    /**
	     * A denial leaves the photo list as it was.
	     */
	    @Override
	    public void onPermissionsDenied(int requestCode, List<String> perms) {

	    }

	    /**
	     * 相机相册回调函数
	     */
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        if (resultCode == RESULT_OK) {
	            //获取选择器返回的数据
	            if (requestCode == REQUEST_IMAGE) {
	                // The returned list replaces mSelectPath outright, and datasList is rebuilt
	                // from it with the add slot added back when under nine.
	                mSelectPath = data.getStringArrayListExtra("select_result");
	                datasList.clear();
	                if (mSelectPath != null && mSelectPath.size() > 0) {
	                    for (int i = 0; i < mSelectPath.size(); i++) {
	                        HashMap<String, String> el = new HashMap<String, String>();
	                        el.put("url", mSelectPath.get(i));
	                        datasList.add(el);
	                    }
	                }
	                if (datasList.size() < 9) {
	                    datasList.add(null);
	                }
	                picsBQAdapter.setNewData(datasList);
	                picsBQAdapter.notifyDataSetChanged();
	            }
	        }
	    }


	@Override
	protected int initLayoutId() {
		return R.layout.activity_patientdoc;
	}
	
	/**
	 * Handles the answer to both save and update: errorCode 200 closes the page, any other code
	 * shows the server message, and a parse failure shows a generic error.
	 */
	class ResultListener implements OkHttpClientManager.ResultCallbackListener {
		@Override
		public void onError(Request request, Exception e) {
			ToastUtil.showShort(context, getString(R.string.error_msg2));
		}

		@Override
		public void onResponse(Object response) {
			try {
				BaseModel mModel = JSON.parseObject(response.toString(), BaseModel.class);
				if (mModel != null && mModel.getErrorCode() == 200) {
					ToastUtil.showShort(context, "提交成功");
					PatientDocListActivity.IsRefresh = true;
					finish();
				} else if (mModel != null) {
					ToastUtil.showShort(context, mModel.getErrorMessage());
				} else {
					ToastUtil.showShort(context, getString(R.string.error_msg0));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showShort(context, getString(R.string.error_msg1));
			}
		}
	}

	/**
	 * Handles one photo upload: status 1 puts the returned "path" into tmpImgMap under its local
	 * file and rechecks completion. On failure the entry stays "", so this submit never sends;
	 * pressing submit again rebuilds the map and uploads every local file again.
	 */
	class UploadListener implements OkHttpClientManager.ResultCallbackListener {
		String localPath = "";

		public UploadListener(String localPath) {
			this.localPath = localPath;
		}

		@Override
		public void onError(Request request, Exception e) {
			ToastUtil.showShort(context, getString(R.string.error_msg2));
		}

		@Override
		public void onResponse(Object response) {
			try {
				MapModel mModel = JSON.parseObject(response.toString(), MapModel.class);
				if (mModel != null && mModel.getStatus() == 1) {
					String path = (String) mModel.getData().get("path");
					tmpImgMap.put(localPath, path);
					checkAllFinish();
				} else if (mModel != null) {
					ToastUtil.showShort(context, mModel.getErrorMessage());
				} else {
					ToastUtil.showShort(context, getString(R.string.error_msg0));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showShort(context, getString(R.string.error_msg1));
			}
		}
	}
	
}
