/*
 * Downloads a file from a URL to a local path through the shared KJHttp client and shows a loading
 * message while the download runs. On success the loading indicator is hidden and the saved path
 * is posted to DowanLoadPdfView on the base handler. An HTTP failure or an exception while
 * starting the download goes to showError as a BLAError. Everything here relies on the BaseModule
 * helpers (hasNet, showLoading, hideLoading, showError, handler) that the constructor wires to the
 * given BaseView.
 */
package com.iflytek.bla.module.grade.module;

import com.iflytek.bla.kjframe.KJHttp;
import com.iflytek.bla.kjframe.http.HttpCallBack;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.grade.view.DowanLoadPdfView;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.vo.net.base.BLAError;

public class DowloadPDFModule extends BaseModule {
    private DowanLoadPdfView dowanLoadPdfView;
    private BaseView baseView;
    public DowloadPDFModule(DowanLoadPdfView dowanLoadPdfView, BaseView baseView) {
        super(baseView);
        this.dowanLoadPdfView=dowanLoadPdfView;
        this.baseView=baseView;
    }
    /**
     * Nothing starts unless hasNet(true) passes, and the method returns at once; results arrive
     * later through the HttpCallback.
     */
    public void download(final String url, final String filepath) {
        if (hasNet(true)) {
            try {
                showLoading("正在下载，请稍后.");
                KJHttp http = HttpManager.getKJHttp();
                if (null != http) {
                    http.download(filepath, url, new HttpCallBack() {

                        @Override
                        public void onSuccess(byte[] t) {
                            super.onSuccess(t);
                            hideLoading();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The same filepath the caller passed in is handed back, so
                                    // the view gets the file it asked for.
                                    dowanLoadPdfView.downLoadSuc(filepath);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errorNo, final String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            // A null or empty server message is replaced with a fixed "download
                            // failed" text, so the error shown always has a message.
                            String errorMessage= (strMsg == null || strMsg.equals("")) ? "下载失败！" : strMsg;
                            showError(true, new BLAError(errorNo, errorMessage));

                        }

                        @Override
                        public void onPreStart() {
                            super.onPreStart();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while starting the download is reported with the module's ERR code,
                // because no HTTP error number exists in this case.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showError(true, new BLAError(ERR, "下载失败"));
                    }
                });
            }
        }

    }
}
