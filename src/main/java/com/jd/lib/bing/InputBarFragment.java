/*
 * Runs a chat input bar made of a text field, a button that sends the text (or, when the field is
 * empty, opens a function panel), and a menu bar of up to three buttons that swaps places with the
 * chat panel. Menu data comes from a built-in JSON copy and from a "getXBMenu" request. Both go
 * through handleMenuResponse, which stores menuItems and menuVersion and posts a refresh task to
 * the UI thread. Menu clicks go through SubMenuItemListener, which may call sendMessage and
 * showPopupDialog. While the loading dialog is shown the menu items stay disabled, until the
 * dialog is dismissed by its task or after 3 seconds. onResize tracks the keyboard state that
 * hideKeyboard and the send button depend on.
 */
package com.jd.lib.bing;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.bing.AppResources.BackgroundRes;
import com.jd.lib.bing.AppResources.DimenRes;
import com.jd.lib.bing.AppResources.DrawableRes;
import com.jd.lib.bing.AppResources.IdRes;
import com.jd.lib.bing.AppResources.LayoutRes;
import com.jd.lib.bing.AppResources.StringRes;
import com.jd.lib.bing.AppResources.StyleRes;
import com.jd.lib.bing.activity.JDXBChatActivity;
import com.jd.lib.bing.message.MenuButton;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.utils.BingUtils;
import com.jd.lib.bing.utils.MessageSender;
import com.jd.lib.bing.view.InterceptWrapperView;
import com.jd.lib.bing.view.ResizeLayout;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class InputBarFragment extends Fragment implements
		View.OnClickListener, ResizeLayout.OnSizeChangedListener {

	
	private Button sendButton = null;
	private EditText inputEdit = null;
	/**
	 * Shown in turn with menuContainer; toggleMenu and refreshMenuBar switch the two.
	 */
	ViewGroup chatPanel;
	private View.OnTouchListener touchListener;
	/**
	 * Created again when it does not exist yet or when it has lost its owner activity.
	 */
	LoadingDialog popupDialog;
	ViewGroup menuSwitch;
	ImageView hideMenuIcon, menuToggleIcon, showMenuIcon; 
	private InterceptWrapperView rootView;
	/**
	 * Looked up in onCreateView and used there without a null check, so the layout must hold it
	 * under IdRes.subMenuFragment.
	 */
	SubMenuFragment subMenuFragment;
	View anchorView;
	/**
	 * Either found in the container after the screen is restored, or created on the first tap that
	 * opens the panel; the same instance is reused after that.
	 */
	private FunPanelFragment funPanelFragment;
	
	
	public MessageSender httpClient = null;
	

	/**
	 * Receives every outgoing message through onImageSelected.
	 */
	ImageSelectListener chatCallback;
    private InputMethodManager inputMethodManager;
    LinearLayout menuContainer;
    /**
     * Replaced as a whole by each parsed menu response; refreshMenuBar shows only the first three
     * entries.
     */
    List<MenuButton> menuItems = new ArrayList<MenuButton>();
    /**
     * Sent back to the server when a red point is cancelled.
     */
    String menuVersion;
	/**
	 * Written only by onResize, and read to decide whether toggling the soft input would open or
	 * close it.
	 */
	private boolean immOpen = false;
	/**
	 * URLs of type "2" menu items already requested, so each URL is requested at most once for the
	 * life of this fragment.
	 */
	List<String> sentMenuUrls = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is an InterceptWrapperView, which is what lets the touch listeners set below
		// take effect.
		rootView = (InterceptWrapperView) View.inflate(this.getActivity(), LayoutRes.inputBar, null);

		sendButton = (Button) rootView.findViewById(IdRes.sendButton);
		sendButton.setOnClickListener(this);

		inputEdit = (EditText) rootView.findViewById(IdRes.inputEdit);
		inputEdit.addTextChangedListener(new InputTextWatcher(this));

		menuContainer = (LinearLayout) rootView.findViewById(IdRes.menuContainer);
		chatPanel = (ViewGroup) rootView.findViewById(IdRes.chatPanel);
		menuSwitch = (ViewGroup) rootView.findViewById(IdRes.menuSwitch);
		menuSwitch.setOnClickListener(this);
		menuToggleIcon = (ImageView) rootView.findViewById(IdRes.menuToggleIcon);
		hideMenuIcon = (ImageView) rootView.findViewById(IdRes.hideMenuIcon);
		showMenuIcon = (ImageView) rootView.findViewById(IdRes.showMenuIcon);
		
		// Makes the button match the starting text, empty or not.
		updateSendButton();
		
		httpClient = new MessageSender((IMyActivity) getActivity());
		subMenuFragment = (SubMenuFragment) getFragmentManager().findFragmentById(IdRes.subMenuFragment);
		subMenuFragment.setListener(new SubMenuItemListener(this));
		// A panel restored with the screen, for example while the camera was open, sends its
		// pictures through this bar.
		funPanelFragment = (FunPanelFragment) getFragmentManager().findFragmentById(IdRes.funPanelContainer);
		if (funPanelFragment != null) {
			funPanelFragment.setListener(new MessageSelectRelay(this));
		}
		
		// initialize the menu items
		loadMenu(true);
		// Flips whichever of menu bar and chat panel the layout shows first, and also hides the
		// sub menu.
		toggleMenu();
		
		// The fragment's own listener goes in first and is replaced just below when a caller
		// already supplied one.
		rootView.setTouchListener(new InputTouchListener(this));
		
		// it is possible that the setTouchListener() be called before this view is created
		// then the touchListener will not take effect
		if (touchListener != null) {
			rootView.setTouchListener(touchListener);
		}
		
		inputMethodManager = (InputMethodManager)getActivity()
		        .getSystemService(Context.INPUT_METHOD_SERVICE);

		return rootView;
	}
	


	public void setChatCallback(ImageSelectListener callback) {
		chatCallback = callback;
	}

	/**
	 * The listener is stored in every case, so if rootView does not exist yet, onCreateView
	 * installs it later.
	 */
	public void setTouchListener(View.OnTouchListener touchListener) {
		if (touchListener != this.touchListener) {
			this.touchListener = touchListener;
			// the rootView may be null if the setTouchListener() be called before this view is created 
			if (rootView != null) {
				rootView.setTouchListener(touchListener);
			}
		}
	}
	
	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	/**
	 * With text, the button is a 75x37dp send button labelled with text; when the field is empty
	 * it turns into a 31x31dp add button with no text, and its margins change to match.
	 */
	void updateSendButton() {
		RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
		
		if (inputEdit.getText().length() > 0) {
			// send button
			sendButton.setBackgroundResource(DrawableRes.sendButtonBackground);
			sendButton.setText("发送");
			sendParams.width = DPIUtil.dip2px(75);
			sendParams.height = DPIUtil.dip2px(37);
			sendParams.leftMargin = DPIUtil.dip2px(10);
			sendParams.rightMargin = DPIUtil.dip2px(12);
		}
		else {
			sendButton.setText("");
			sendButton.setBackgroundResource(DrawableRes.addButtonBackground);
			sendParams.width = DPIUtil.dip2px(31);
			sendParams.height = DPIUtil.dip2px(31);
			sendParams.leftMargin = DPIUtil.dip2px(10.5f);
			sendParams.rightMargin = DPIUtil.dip2px(11);
		}
		
		sendButton.setLayoutParams(sendParams);
	}
	
	void loadMenu(boolean isLocal) {
		
		// The built-in copy is parsed synchronously, so the bar has buttons before the server
		// answers. A JSONException is printed and the request still goes out.
		if (isLocal) {
			try {
				String menu = "{\n  \"code\": \"0\",\n  \"message\": \"接口请求成功\",\n  \"result\": {\n    \"xb_menu\": [\n      {\n        \"name\": \"我的小冰\",\n        \"value\": \"\",\n        \"sub_button\": [\n          {\n            \"name\": \"我的小冰\",\n            \"value\": \"http://menu-host.example/partner/profile\",\n            \"type\": \"2\"\n          },\n          {\n            \"name\": \"马桶时间\",\n            \"value\": \"马桶时间\",\n            \"type\": \"1\"\n          },\n          {\n            \"name\": \"失眠时间\",\n            \"value\": \"我失眠了\",\n            \"type\": \"1\"\n          },\n          {\n            \"name\": \"每日占卜\",\n            \"value\": \"每日占卜\",\n            \"type\": \"1\"\n          },\n          {\n            \"name\": \"小冰识书\",\n            \"value\": \"小冰识书\",\n            \"type\": \"1\"\n          }\n        ],\n        \"type\": \"\"\n      },\n      {\n        \"name\": \"常用技能\",\n        \"value\": \"\",\n        \"sub_button\": [\n          {\n            \"name\": \"冰笑话\",\n            \"value\": \"讲个笑话\",\n            \"type\": \"1\"\n          },\n          {\n            \"name\": \"晴雨表\",\n            \"value\": \"天气怎么样\",\n            \"type\": \"1\"\n          },\n          {\n            \"name\": \"挖图匠\",\n            \"value\": \"挖图匠\",\n            \"type\": \"1\"\n          },\n          {\n            \"name\": \"冰PK\",\n            \"value\": \"冰PK\",\n            \"type\": \"1\"\n          },\n          {\n            \"name\": \"必应搜索\",\n            \"value\": \"必应搜索\",\n            \"type\": \"1\"\n          }\n        ],\n        \"type\": \"\"\n      },\n      {\n        \"name\": \"我是柯南\",\n        \"value\": \"我是柯南\",\n        \"type\": \"1\",\n        \"sub_button\": []\n      }\n    ],\n    \"version\": \"20150101\"\n  },\n  \"state\": \"0\"\n}";
				JSONObject json = new JSONObject(menu);
				JSONObjectProxy jsonProxy = new JSONObjectProxy(json);
				handleMenuResponse(jsonProxy);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		// The menu request carries an empty parameter object, and its response goes to
		// XBConfigListener.
		JSONObjectProxy jsonObject = new JSONObjectProxy();
		
		HttpGroup.HttpSetting httpSetting = new HttpGroup.HttpSetting();
		httpSetting.setHost(Configuration.getVirtualHost());
		httpSetting.setFunctionId("getXBMenu");
		httpSetting.setNotifyUser(false);
		httpSetting.setEffect(1);
		httpSetting.setJsonParams(jsonObject);
		Log.d("InputBarFragment", "LoginUserBase = " + LoginUserBase.hasLogin());
		// Cookies are sent only while a user is logged in.
		if (!LoginUserBase.hasLogin()) {
			httpSetting.setUseCookies(false);
		}
		else {
			httpSetting.setUseCookies(true);
		}
		httpSetting.setListener(new XBConfigListener(this));
		
		((IMyActivity) getActivity()).getHttpGroupaAsynPool().add(httpSetting);
		
	}

	/**
	 * Reads "result", then takes its version and its "xb_menu" array. If reading throws, the
	 * exception is printed and the previous menu data stays.
	 */
	void handleMenuResponse(JSONObjectProxy jsonObject) {
		if (jsonObject != null) {
				JSONObject json;
				try {
					json = jsonObject.getJSONObject("result");
					if (json != null) {
						menuVersion = json.optString("version");
						menuItems = MenuButton.parseButtons(json
								.optJSONArray("xb_menu"));
						// The refresh is posted through runOnUiThread, so it reaches the UI thread
						// whichever thread delivered the response.
						getActivity().runOnUiThread(new ConfigRefreshTask(this));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Reports the tapped menu name under a timestamp msg_id through "sendXBCorpora".
	 */
	void sendCorpora(String text) {
		JSONObjectProxy jsonObject = new JSONObjectProxy();
		try {
			jsonObject.put("msg_id", BingUtils.currentTimeString());
			jsonObject.put("menu_text", text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpClient.sendRequest("sendXBCorpora", jsonObject,
				0, false, new CorporaSendListener(this));
	}
	
	// rebuilds the top-level menu bar, showing at most three buttons
	void refreshMenuBar() {
		// With 5 items, only 3 buttons are built, and the children run button, divider, button,
		// divider, button. The buttons share weightSum 3 and each divider is 1px wide with no
		// weight.
		if (menuContainer.getChildCount() > 0) {
			menuContainer.removeAllViews();
		}
		if (menuItems != null) {
			int size = menuItems.size();
			if (size > 0) {
				int count = Math.min(size, 3);
				for (int i = 0; i < count; i++) {
					MenuButton item = menuItems.get(i);
					if (item != null) {
						if (i > 0) {
							// divider between two menu buttons
							TextView divider = new TextView(getActivity());
							LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
							divider.setBackgroundResource(BackgroundRes.menuDivider);
							menuContainer.addView(divider, dividerParams);
						}
						menuContainer.setWeightSum(count);
						LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						itemParams.weight = 1.0f;
						View itemView = LayoutInflater.from(getActivity()).inflate(LayoutRes.menuItem, null, false);
						TextView label = (TextView) itemView.findViewById(IdRes.menuItemText);
						ImageView subMenuIndicator = (ImageView) itemView.findViewById(IdRes.subMenuIndicator);
						if (item.getSubButtons() != null && item.getSubButtons().size() > 0) {
							subMenuIndicator.setVisibility(View.VISIBLE);
						}
						else {
							subMenuIndicator.setVisibility(View.GONE);
						}
						String name = item.getName();
						if (!TextUtils.isEmpty(name)) {
							// at most six characters, wrapped after the fourth
							if (name.length() > 6) {
								name = name.substring(0, 6);
							}
							if (name.length() > 4) {
								name = name.substring(0, 4) + "\n" + name.substring(4);
							}
							label.setText(name);
						}
						// The badge is shown only when getIsNew() is 1, 2 or 3, and its bounds are
						// moved up by the dimension offset.
						if (item.getIsNew() <= 3 && item.getIsNew() > 0) {
							Drawable badge = getResources().getDrawable(DrawableRes.newBadge);
							int offset = getResources().getDimensionPixelOffset(DimenRes.newBadgeOffset);
							badge.setBounds(0, 0 - offset, badge.getIntrinsicWidth(),
									badge.getIntrinsicHeight() - offset);
							label.setCompoundDrawables(null, null, badge, null);
						}
						else {
							label.setCompoundDrawables(null, null, null, null);
						}
						itemView.setOnClickListener(new MenuItemClickListener(this, item));
						menuContainer.addView(itemView, itemParams);
					}
				}
			}
		}
		// With no buttons, the switch is hidden and the chat panel is forced into view, so the
		// user cannot reach an empty menu bar.
		if (menuContainer.getChildCount() == 0) {
			menuSwitch.setVisibility(View.GONE);
			chatPanel.setVisibility(View.VISIBLE);
			menuContainer.setVisibility(View.GONE);
			showMenuIcon.setVisibility(View.VISIBLE);
			hideMenuIcon.setVisibility(View.GONE);
			menuToggleIcon.setImageResource(DrawableRes.switchToMenu);
		}
	}
	
	// hides the sub menu if it already shows this item, else shows it above the clicked view
	void toggleSubMenu(MenuButton item, View view) {
		// The clicked view's on-screen rectangle positions the sub menu.
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		MenuButton currentButton = subMenuFragment.getMenuItem();
		getFragmentManager();
		// A second tap on the same button closes its open sub menu; a tap on another button, or on
		// any button while the menu is hidden, shows the sub menu for that item.
		if (item == currentButton && !subMenuFragment.isHidden()) {
			subMenuFragment.hide();
		}
		else {
			subMenuFragment.setTouchTarget(anchorView);
			subMenuFragment.showAt(item, rect);
		}
	}
	
	/**
	 * Both branches close the function panel and the keyboard, so only the menu bar or the chat
	 * panel with its text field stays in view.
	 */
	private void toggleMenu() {
		subMenuFragment.hide();
		if (menuContainer.getVisibility() != View.VISIBLE) {
			chatPanel.setVisibility(View.GONE);
			menuContainer.setVisibility(View.VISIBLE);
			showMenuIcon.setVisibility(View.GONE);
			hideMenuIcon.setVisibility(View.VISIBLE);
			menuToggleIcon.setImageResource(DrawableRes.switchToKeyboard);
			hideFunPanel();
			hideKeyboard();
		}
		else {
			hideFunPanel();
			hideKeyboard();
			chatPanel.setVisibility(View.VISIBLE);
			menuContainer.setVisibility(View.GONE);
			showMenuIcon.setVisibility(View.VISIBLE);
			hideMenuIcon.setVisibility(View.GONE);
			menuToggleIcon.setImageResource(DrawableRes.switchToMenu);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The send button works as a plus button while the field is empty.
		if (id == IdRes.sendButton) {
			// input empty, click the button and show new function pannel
            if (TextUtils.isEmpty(inputEdit.getText().toString())) {
    			JDMtaUtils.onClickWithPageId(getActivity(), "XiaobingChat_PlusIcon", getActivity().getClass().getName(), "Xiaobing_ChatMain");
    			try {
                    if (funPanelFragment != null && funPanelFragment.isVisible()) {
                        //hide funpanel
                        hideFunPanel();
                        // toggleSoftInputFromWindow flips the keyboard, so it is only called while
                        // immOpen says the keyboard is closed.
                        if (!immOpen) {
                            //show imm
                            inputMethodManager.toggleSoftInputFromWindow(inputEdit.getWindowToken(), 0, 0);
                            Log.d("InputBarFragment", "toggle open imm");
                            inputEdit.setHint("");
                            inputEdit.requestFocus();
                        }
                        else {
                            Log.d("InputBarFragment", "imm already open");
                        }
                    }
                    else {
                            //if imm open, close it
                            hideKeyboard();
                            //show the fun panel
                            Log.d("InputBarFragment", "show fun panel");
                            
                            try {
								if (funPanelFragment == null) {
								    funPanelFragment = new FunPanelFragment();
								    funPanelFragment.setListener(new MessageSelectRelay(this));
								}
								// The fragment instance is reused; it is added only while not
								// visible, and the add runs at once, so a second tap sees it visible
								// and it is never added twice to the container.
								if (!funPanelFragment.isVisible()) {
									FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
									fragmentTransaction.add(IdRes.funPanelContainer, funPanelFragment);
									fragmentTransaction.commitAllowingStateLoss();
									getFragmentManager().executePendingTransactions();
								}
							} catch (Exception e) {
								Log.d("InputBarFragment", "error:");
								e.printStackTrace();
							}
                    }
                    
                    
    			} catch (Exception exception) {
    				Log.e("InputBarFragment", "cant toggle funpanel and input method");
					exception.printStackTrace();
				}
            }
			else {
				String inputContent = BingUtils.getTextOf(inputEdit);
				// matches() needs the whole text to be whitespace, so "   " shows the error while
				// " a " is sent.
				Pattern pattern = Pattern.compile( "\\s+");
				Matcher matcher = pattern.matcher(inputContent);
				if (matcher.matches()) {
					inputEdit.requestFocus();
					inputEdit.setError(Html.fromHtml("<font color='red'>" + "对不起，无法发送空消息" + "</font>"));
				}
				else {
					// send the message
					JDMtaUtils.sendCommonData(getActivity(), "XiaobingChat_Send", String.valueOf(inputEdit.getText().length()), "", this,
							"", "", "", "Xiaobing_ChatMain", "");
					// User input goes out with userInput true, so no loading dialog is shown and
					// the field is cleared.
					sendMessage(BingUtils.getTextOf(inputEdit), true);
				}
			}

		} else if(id == IdRes.menuSwitch){
		    //remove the submenu
			Log.d("InputBarFragment", "toggleSwitcher!!!");
			toggleMenu();
			JDMtaUtils.onClickWithPageId(getActivity(),"Xiaobing_MenuSwitch",getActivity().getClass().getName(),"Xiaobing_ChatMain");
		}
	}
	



	/**
	 * Builds a type-4 message stamped with the current time. Menu-triggered messages (userInput
	 * false) get a MessageItemListener and show the loading dialog. The field is cleared only when
	 * a chat callback exists.
	 */
	void sendMessage(String text, boolean userInput) {
		MessageItem msg = new MessageItem();
		msg.msgId = BingUtils.currentTimeString();
		msg.setText(text);
		msg.setTime(System.currentTimeMillis());
		msg.setMsgType(4);
		msg.clearComMsg();
		if (!userInput) {
			msg.addListener(new MessageItemListener(this));
			showPopupDialog();
		}
		if (chatCallback != null) {
			chatCallback.onImageSelected(msg, userInput);
			if (userInput)
				inputEdit.setText("");
		}
	}
	
	void showPopupDialog() {
		// getOwnerActivity() returning null is taken to mean the old dialog can no longer be
		// shown, so a new one is built.
		if (popupDialog == null || popupDialog.getOwnerActivity() == null) {
			popupDialog = new LoadingDialog(this.getActivity(), StyleRes.loadingDialog);
		}
		popupDialog.showAnchored(rootView);
		// Menu items stay disabled until onDialogDismissed turns them back on.
		setMenuItemsEnabled(false);
		// The 3-second timeout is only scheduled while the chat activity instance exists.
		if (JDXBChatActivity.getInstance() != null) {
			// After 3 seconds dismissPopupDialog runs, which dismisses the dialog even if no reply has
			// come.
			JDXBChatActivity.getInstance().post(new FragmentRunnable(this), 3000);
		}
	}
	
	/**
	 * The actual dismissal runs in DialogDismissTask on the UI thread, and only while the chat
	 * activity instance exists.
	 */
	public void dismissPopupDialog() {
		if (JDXBChatActivity.getInstance() != null) {
			JDXBChatActivity.getInstance().runOnUiThread(new DialogDismissTask(this));
		}
	}
	
	void onDialogDismissed() {
		setMenuItemsEnabled(true);
	}
	
	// the server clears the red points it was told about, so the menu is loaded again
	void refreshRedPoint() {
		loadMenu(false);
	}
	
	/**
	 * sub_text is left out for a top-level button with an empty name; the reply goes to
	 * RedPointCancelListener.
	 */
	void cancelRedPoint(String menuText, String subText) {
		JSONObjectProxy jsonObject = new JSONObjectProxy();
		try {
			jsonObject.put("version", menuVersion);
			jsonObject.put("menu_text", menuText);
			if (!TextUtils.isEmpty(subText)) {
				jsonObject.put("sub_text", subText);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpClient.sendRequest("cancelXBCorpora", jsonObject, 0, false, new RedPointCancelListener(this));
	}
	
	// menu buttons sit at even child indexes, with a divider between two of them
	void selectMenu(String name) {
		// With children button0, divider, button1, divider, button2, i takes 0, 2 and 4, which map
		// to items 0, 1 and 2.
		for (int i = 0; i < menuContainer.getChildCount(); i += 2) {
			menuContainer.getChildAt(i).setSelected(TextUtils.equals(menuItems.get(i / 2).getName(), name));
		}
	}
	
	void handleMenuClick(MenuButton item) {
		new SubMenuItemListener(this).runItem(item);
	}
	
	/**
	 * Dividers are disabled along with the buttons, because every child of menuContainer is
	 * changed.
	 */
	void setMenuItemsEnabled(boolean enabled) {
		if (subMenuFragment != null) {
			subMenuFragment.setItemsEnabled(enabled);
		}
		int count = menuContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			menuContainer.getChildAt(i).setEnabled(enabled);
		}
	}
	
	public void hideSubMenu() {
		if (isSubMenuVisible()) {
			subMenuFragment.hide();
		}
	}
	
	public boolean isSubMenuVisible() {
		return subMenuFragment != null ? subMenuFragment.isVisible() : false;
	}
	
	

    //resize listener
    @Override
    public void onResize(int newHeight, int oldHeight) {
        // A layout that gets shorter is taken to mean the keyboard opened, and then the function
        // panel is closed so both are not shown at once. Growth or no change marks the keyboard
        // closed.
        if (newHeight < oldHeight) {
            // onKeyboardShown;
            immOpen = true;
            // hide fun panel
            hideFunPanel();
            if (Log.V)
                Log.v("InputBarFragment", "Resize:imm is opened");
        } else {
            immOpen = false;
            if (Log.V)
                Log.v("InputBarFragment", "Resize:imm is closed");
        }
    }
    

    /**
     * Toggling while the keyboard is closed would open it, so the toggle only runs when immOpen is
     * true. Closing also puts the hint back and drops focus.
     */
    private void hideKeyboard() {
    	if (immOpen) {
    		inputMethodManager.toggleSoftInputFromWindow(inputEdit.getWindowToken(), 0, 0);
            Log.d("InputBarFragment", "toggle close imm");
            inputEdit.setHint(StringRes.inputHint);
            inputEdit.clearFocus();
    	}
       else {
            Log.d("InputBarFragment", "imm already close");
       }
    }

	//public 外面调来关闭
	public void hideFunPanel() {
	    Log.d("InputBarFragment", "hide fun panel2");
		try {
			Log.d("InputBarFragment", "hide fun panel funPanelFragment != null:" + (funPanelFragment != null));
			// If the field is still null, a panel restored into the container is looked up first
			// so that it can be removed too.
			if (funPanelFragment == null) {
				funPanelFragment = (FunPanelFragment) getFragmentManager().findFragmentById(IdRes.funPanelContainer);
			}
			if (funPanelFragment != null && funPanelFragment.isVisible()) {
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				// commitAllowingStateLoss lets the removal go ahead after state has been saved.
				// Pending transactions are not executed here, so the panel is removed later, not
				// before this method returns.
				fragmentTransaction.remove(funPanelFragment);
				fragmentTransaction.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
    
    
	/**
	 * Tells the caller whether a visible panel was closed.
	 */
	public boolean hideFunPanelIfShown() {
		if (funPanelFragment != null && funPanelFragment.isVisible()) {
			hideFunPanel();
			return true;
		}
		else {
			return false;
		}
	}
}
