/*
 * Sends the special-offer, doctor and hospital search requests and fills staggered grids with the
 * results. Each load* method passes a callback. On success the response is cast to its expected
 * type and handed to showPage with the request's page number and page size. On failure it only
 * hides the grid footer. The adapter, grid and tip views are shared across pages, so calls for
 * page 0 reset the list and later pages append to it.
 */
package com.ralvilor.net;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.ralvilor.adapters.DoctorListAdapter2;
import com.ralvilor.adapters.HospitalGridAdapter;
import com.ralvilor.adapters.PromoGridAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Request;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Response;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YiYuanSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YiYuanSouSuoResponse;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ListUtil;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;
import com.ralvilor.widget.ItemListAdapter;

/**
 * 特卖、医生、医院的搜索请求，load* 把结果一页页填进列表。
 */
public final class SearchApi {

	public static void requestTeMaiSearch(Context context, TeMaiSouSuoV2Request request, ResponseCallback callback) {
		AppUtil.sendRequest(context, request, "https://service.example/api/teMaiSouSuoV2", TeMaiSouSuoV2Response.class, callback);
	}

	public static void requestYiShengSearch(Context context, YiShengSouSuoRequest request, ResponseCallback callback) {
		AppUtil.sendRequest(context, request, "https://service.example/api/yiShengSouSuo", YiShengSouSuoResponse.class, callback);
	}

	public static void loadTeMaiSearch(Context context, final TeMaiSouSuoV2Request request,
			final FooterRefreshStaggeredGridView gridView, final PromoGridAdapter adapter, final String noDataText,
			final TextView noDataTip) {
		// The request object is read again in the callback, so its page fields must not change
		// before the reply arrives.
		requestTeMaiSearch(context, request, new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				showPage(gridView, adapter, ((TeMaiSouSuoV2Response) data).getTeMais(), request.getBeginPage(),
						request.getPageSize(), noDataText, noDataTip);
			}

			@Override
			public void onFailure(Object error) {
				// Hiding the footer on failure stops the grid from showing the loading-more state
				// indefinitely.
				AppDataUtil.hideFooter(gridView);
			}
		});
	}

	/**
	 * 一次取完，列表按内容定高，没有结果时隐藏所在的版块
	 */
	public static void loadTeMaiSearchSimple(Context context, TeMaiSouSuoV2Request request,
			final StaggeredGridView gridView, final PromoGridAdapter adapter, final View layout) {
		requestTeMaiSearch(context, request, new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				TeMaiJianJie[] teMais = ((TeMaiSouSuoV2Response) data).getTeMais();
				// An empty or null result is routed to onFailure, so the section is hidden exactly
				// as on a network error.
				if (!ListUtil.isEmpty(teMais)) {
					adapter.addAll(teMais);
					gridView.setAdapter(adapter);
					AppDataUtil.refreshGridFooter(gridView, 20, true);
					// The section view is optional; with null, only the grid is updated.
					if (layout != null) {
						layout.setVisibility(View.VISIBLE);
					}
				} else {
					onFailure(data);
				}
			}

			@Override
			public void onFailure(Object error) {
				AppDataUtil.hideFooter(gridView);
				if (layout != null) {
					layout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 没有结果时只显示提示，不改提示的文字
	 */
	public static void loadYiShengSearch(Context context, YiShengSouSuoRequest request,
			FooterRefreshStaggeredGridView gridView, DoctorListAdapter2 adapter, TextView noDataTip) {
		// Passing null text makes showPage keep whatever text the tip already has.
		loadYiShengSearchWithKeyword(context, request, gridView, adapter, null, noDataTip);
	}

	public static void loadYiShengSearchWithKeyword(Context context, final YiShengSouSuoRequest request,
			final FooterRefreshStaggeredGridView gridView, final DoctorListAdapter2 adapter, final String noDataText,
			final TextView noDataTip) {
		requestYiShengSearch(context, request, new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				showPage(gridView, adapter, ((YiShengSouSuoResponse) data).getYiShengJianJies(), request.getBeginPage(),
						request.getPageSize(), noDataText, noDataTip);
			}

			@Override
			public void onFailure(Object error) {
				AppDataUtil.hideFooter(gridView);
			}
		});
	}

	public static void loadYiYuanSearch(Context context, final YiYuanSouSuoRequest request,
			final FooterRefreshStaggeredGridView gridView, final HospitalGridAdapter adapter, final String noDataText,
			final TextView noDataTip) {
		// Unlike the other searches, this one calls AppUtil.sendRequest directly; no request*
		// wrapper exists for it.
		AppUtil.sendRequest(context, request, "https://service.example/api/yiYuanSouSuo", YiYuanSouSuoResponse.class,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object data) {
						showPage(gridView, adapter, ((YiYuanSouSuoResponse) data).getYiYuanJianJies(),
								request.getBeginPage(), request.getPageSize(), noDataText, noDataTip);
					}

					@Override
					public void onFailure(Object error) {
						AppDataUtil.hideFooter(gridView);
					}
				});
	}

	/**
	 * 一页结果加到列表末尾，第0页的结果换掉列表原有的内容并把列表接到控件上；满一页才显示底部的加载更多，列表为空时显示提示
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void showPage(FooterRefreshStaggeredGridView gridView, ItemListAdapter adapter, Object[] items,
			int beginPage, int pageSize, String noDataText, TextView noDataTip) {
		// Page 0 is a fresh search, so earlier results are cleared before adding.
		if (beginPage == 0) {
			adapter.clear();
		}
		if (!ListUtil.isEmpty(items)) {
			adapter.addAll(items);
		}
		// The adapter is attached to the grid only for page 0. Later pages rely on the adapter
		// already being set, and their additions show through it.
		if (beginPage == 0) {
			gridView.setAdapter(adapter);
		}
		// A full page suggests more may follow. With pageSize 20, a reply of 20 items shows the
		// load-more footer, while 7 items, or a null array, hides it.
		if (items != null && items.length >= pageSize) {
			AppDataUtil.refreshGridFooter(gridView, 0, false);
		} else {
			AppDataUtil.hideFooter(gridView);
		}
		if (noDataTip != null) {
			// The tip depends on the whole list, not this page. An empty page 3 after earlier
			// results therefore hides the tip.
			if (adapter.getCount() == 0) {
				if (noDataText != null) {
					noDataTip.setText(noDataText);
				}
				noDataTip.setVisibility(View.VISIBLE);
			} else {
				noDataTip.setVisibility(View.GONE);
			}
		}
	}
}
