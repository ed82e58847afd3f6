/*
 * Inflates and binds getLayoutId, calls initViews, and runs lazyLoad once per created view through
 * lazyLoadIfNeeded, from onViewCreated or from the first visible hint, whichever finds a view.
 * Later visibility changes are reported through onVisible and onInvisible from setUserVisibleHint,
 * onResume and onPause; the very first onResume and the first hidden hint are not reported.
 * onDestroyView clears the loaded flag so a recreated view loads again.
 */
package com.galvovex.shihuabao.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.util.LogUtil;

import java.lang.reflect.Field;

public abstract class BaseLazyFragment extends Fragment {

    /**
     * Static and set in onCreate, so it names the most recently created fragment subclass, and it
     * is still null or a previous name when onAttach logs it.
     */
    protected static String TAG = null;

    /**
     * 根布局
     */
    public View rootView;

    /**
     * 上下文
     */
    protected Context context = null;
    public Activity activity = null;

    /**
     * 是否是第一次执行 onResume
     */
    private boolean firstResume = true;
    /**
     * One-shot flags: the first visible hint attempts the lazy load, the first hidden hint goes to
     * the empty onFirstInvisible, and later hints map to onVisible or onInvisible.
     */
    private boolean firstVisible = true;
    private boolean firstHidden = true;
    /**
     * Reset in onDestroyView so each recreated view gets its own lazyLoad.
     */
    private boolean lazyLoaded = false;

    /**
     * 加载fragment
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //当使用Fragment时，需要将context赋值
        LogUtil.log(TAG, TAG + "onAttach(Context context)");
        // Both onAttach overloads fill activity and context, so either path leaves them set.
        activity = getActivity();
        this.context = context;
    }

    /**
     * 该方法虽然已经不提倡使用，但是在低版本即API<23的版本上还是会走这个方法
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.log(TAG, TAG + "onAttach(Activity activity)");
        this.activity = activity;
        this.context = activity;
    }

    /**
     * 创建fragment
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        // initArguments is skipped entirely when no arguments were set, so subclasses never
        // receive an empty Bundle here.
        if (getArguments() != null) {
            initArguments(getArguments());
        }
    }

    /**
     * 填充（加载对应）的布局文件
     *
     * @param inflater           加载器
     * @param container          被加载的容器（父容器）
     * @param savedInstanceState
     * @return 根布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 在onCreateView调用完，则是界面创建完毕当前界面的方法，这时加载相关数据比较合适
     *
     * @param view               onCreateView(创建)出来的根布局文件view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        // Runs lazyLoad as soon as the view exists, whether or not a visible hint has arrived,
        // unless it already ran for this view.
        lazyLoadIfNeeded();
    }

    /**
     * 销毁fragment
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        lazyLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 解决子Fragment生命周期错乱
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager by reflection so a later
            // attach does not reuse the old child manager. If the field cannot be found or set,
            // the failure is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 可见状态下进入当前界面或者横屏，就会首先执行OnResume函数 && 管理好界面切换时懒加载的刷新
     * different with {@link #onVisible}/{@link #onInvisible} method
     * <p>
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first resume is not reported, because the initial load comes from onViewCreated or
        // the first visible hint; later resumes report onVisible only when the visible hint is
        // true.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            //界面第一次加载已经完成了，这是已经处于显示的状态，则呼叫onVisible到子界面...
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: only a fragment whose hint says visible reports onInvisible when
        // paused.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //虽然界面是隐藏的，但只要进入过界面就会出现这个调用 && 管理好界面切换时懒加载的刷新
        if (isVisibleToUser) {
            if (firstVisible) {
                // 第一次可见
                firstVisible = false;
                // Only the first true hint attempts the load; every later true hint reports
                // onVisible, even when no view exists at that moment.
                lazyLoadIfNeeded();
            } else {
                // 非第一次可见
                onVisible();
            }
        } else {
            if (firstHidden) {
                // 第一次不可见
                firstHidden = false;
                onFirstInvisible();
            } else {
                // 非第一次不可见
                onInvisible();
            }
        }
    }

    // ======================== Lazy load =====================

    private synchronized void lazyLoadIfNeeded() {
        // lazyLoad runs once per created view; a visible hint that comes before onCreateView
        // leaves it to onViewCreated.
        if (!lazyLoaded && getView() != null) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    /**
     * 第一次不可见，空方法
     */
    private void onFirstInvisible() {
    }

    protected abstract void initArguments(Bundle arguments);

    /**
     * lazy load do your heavy load or refresh here
     */
    protected abstract void lazyLoad();

    /**
     * 界面处于可见状态
     */
    protected abstract void onVisible();

    /**
     * 界面处于不可见状态
     */
    protected abstract void onInvisible();

    /**
     * 获取对应的布局Id
     *
     * @return 布局 资源 id
     */
    protected abstract int getLayoutId();

    /**
     * 子类在这个方法里配置界面
     */
    protected abstract void initViews();

}
