/*
 * Shows specials as an auto-advancing ViewPager with a circle indicator, and switches to an
 * empty-text view when none have images for the device. onPreExecute fills the pager from specials
 * already in SpecialsDao, doInBackground asks the plugin service to fetch the list, and
 * onPostExecute reloads from the DAO without reading the fetch result. updateViewPager creates the
 * pager adapter once, later refills it in place, and then starts the paging timer. Auto-paging is
 * one delayed Runnable on a lazily created Handler; each page selection cancels it and posts a new
 * one timed by that special's display seconds, and onPause cancels it.
 */
package com.obtebex.cuae.ui.plugin.specials;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.annimon.stream.Stream;
import com.obtebex.android.util.concurrent.GlobalThreadPool;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.SpecialsFragmentPagerAdapter;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.specials.SpecialEntity;
import com.obtebex.cuae.db.creditunion.specials.SpecialsDao;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.PluginFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import javax.inject.Inject;

public class SpecialsListFragment extends PluginFragment<List<SpecialEntity>> {

    public static final String TAG = SpecialsListFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "Specials List Screen";
    /**
     * Converts getDisplayInSeconds values into the milliseconds that postDelayed expects.
     */
    private static final int SECONDS_TO_MS = 1000;

    @Inject
    SpecialsDao specialsDao;

    private SpecialsFragmentPagerAdapter mSpecialsFragmentPagerAdapter;
    private List<SpecialEntity> mSpecials;

    private ViewPager specialsViewPager;
    private CirclePageIndicator pageIndicator;
    private ProgressBar progressBar;
    /**
     * Index of the page last reported by onPageSelected; turnPage advances from it, and
     * postTurnPage reads its delay from the special at this index.
     */
    private int currentPosition = 0;
    private Handler pageTurnHandler;
    /**
     * The single pending page turn, or null when none is posted; kept so it can be removed before
     * a new one is posted or when the screen pauses.
     */
    private Runnable pageTurnRunnable;
    private LinearLayout pagerContainer;
    private TextView emptyTextView;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        ComponentHolder.getInstance().getApplicationComponent().inject( this );
        setShowAds( false );
    }

    @Override
    public View onCreateLayout( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_special_list, container, false );

        setPagerContainer( view.findViewById( R.id.specialList_pagerContainer ) );
        setSpecialsViewPager( view.findViewById( R.id.specialList_viewPager ) );
        setEmptyTextView( view.findViewById( R.id.specialList_empty ) );
        setProgressBar( view.findViewById( R.id.specialList_progressBar ) );
        setPageIndicator( view.findViewById( R.id.specialList_indicator ) );

        // The indicator's fill and stroke both use the theme's primary text color.
        int textColor = getTheme().getPrimaryTextColor();
        getPageIndicator().setFillColor( textColor );
        getPageIndicator().setStrokeColor( textColor );

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-paging while paused; this class posts a turn again only from updateViewPager
        // or a page selection.
        removePendingRunnable();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        loadSpecials();
    }

    private void loadSpecials() {

        Activity activity = getActivity();

        if ( activity == null ) {
            return;
        }

        // Only keep specials that have images for this device
        List<SpecialEntity> localSpecialsList = Stream.of( specialsDao.getAllSpecials() )
                .filter( specialEntity -> specialEntity.hasImageUrls( activity ) )
                .toList();

        // Hide the progress bar as soon as the cached specials are known
        getProgressBar().setVisibility( View.GONE );

        if ( ( localSpecialsList == null ) || localSpecialsList.isEmpty() ) {
            showEmptyView();
        } else {
            showSpecials( localSpecialsList );
        }
    }

    @Override
    public RestMethodResult<List<SpecialEntity>> doInBackground() {
        return getPluginService().fetchSpecialsList( getActivity() );
    }

    @Override
    public void onPostExecute( RestMethodResult<List<SpecialEntity>> restMethodResult ) {
        super.onPostExecute( restMethodResult );
        // Reload the specials from local storage
        loadSpecials();
    }

    /**
     * @param specials the new specials to display in the ViewPager
     */
    private void showSpecials( List<SpecialEntity> specials ) {
        showViewPager();
        updateViewPager( specials );
    }

    private void updateViewPager( List<SpecialEntity> updatedSpecials ) {
        setSpecials( updatedSpecials );
        // The adapter is created on the first load that has specials. Later loads clear and refill
        // that same adapter and then call notifyDataSetChanged.
        if ( getSpecialsViewPager().getAdapter() == null ) {
            Log.d( TAG, "No adapter, specials: " + updatedSpecials );
            mSpecialsFragmentPagerAdapter = new SpecialsFragmentPagerAdapter( getActivity(), getChildFragmentManager(), updatedSpecials );
            getSpecialsViewPager().setAdapter( mSpecialsFragmentPagerAdapter );
        } else {
            Log.d( TAG, "Notify data set changed, updated specials: " + updatedSpecials );
            mSpecialsFragmentPagerAdapter.clear();
            mSpecialsFragmentPagerAdapter.addAll( updatedSpecials );
            mSpecialsFragmentPagerAdapter.notifyDataSetChanged();
        }
        // The indicator is rebound and given a fresh listener on every update. That listener keeps
        // currentPosition in step and restarts the timer.
        getPageIndicator().setViewPager( getSpecialsViewPager() );
        getPageIndicator().setOnPageChangeListener( new ViewPagerPageChangeListener() );

        if ( getSpecials().isEmpty() ) {
            showEmptyView();
        } else {
            showViewPager();
            postTurnPage();
        }
    }

    private void showViewPager() {
        getPagerContainer().setVisibility( View.VISIBLE );
        getEmptyTextView().setVisibility( View.GONE );
    }

    private void showEmptyView() {
        getPagerContainer().setVisibility( View.GONE );
        getEmptyTextView().setVisibility( View.VISIBLE );
    }

    /**
     * Turns to the next page, or loops back to the beginning
     *
     * @param previousPosition the last position, usually whatever getCurrentItem() returns
     */
    private void turnPage( int previousPosition ) {
        int nextPosition;
        // Wraps at the last index: with three specials the positions go 0, 1, 2 and then back to
        // 0, and with one special the next position is 0 again.
        if ( previousPosition == getSpecials().size() - 1 ) {
            nextPosition = 0;
        } else {
            nextPosition = previousPosition + 1;
        }
        // Selecting a different page makes ViewPager call onPageSelected, which updates
        // currentPosition and posts the next turn, so the pages keep cycling.
        getSpecialsViewPager().setCurrentItem( nextPosition );
    }

    /**
     * Kick off the auto paging
     */
    private void postTurnPage() {
        // Removing first keeps at most one turn pending, so a manual swipe restarts the countdown
        // instead of adding a second timer.
        removePendingRunnable();
        // The lambda reads currentPosition when it runs, not when it is posted, and
        // invokeOnUiThread keeps the ViewPager change on the UI thread.
        setPageTurnRunnable( () -> GlobalThreadPool.invokeOnUiThread( () -> turnPage( currentPosition ) ) );
        if ( !getSpecials().isEmpty() ) {
            // The delay is set per special: one with getDisplayInSeconds of 5 waits 5 × 1000 =
            // 5000 ms before the next turn.
            int delayMillis = getSpecials().get( currentPosition ).getDisplayInSeconds() * SECONDS_TO_MS;
            getPageTurnHandler().postDelayed( getPageTurnRunnable(), delayMillis );
        }
    }

    public ViewPager getSpecialsViewPager() {
        return specialsViewPager;
    }

    private void setSpecialsViewPager( ViewPager specialsViewPager ) {
        this.specialsViewPager = specialsViewPager;
    }

    /**
     * Does nothing when no turn is pending. Otherwise it cancels the posted turn and clears the
     * field, so a later call finds nothing to remove.
     */
    public void removePendingRunnable() {
        if ( getPageTurnRunnable() != null ) {
            getPageTurnHandler().removeCallbacks( getPageTurnRunnable() );
            setPageTurnRunnable( null );
        }
    }

    public CirclePageIndicator getPageIndicator() {
        return pageIndicator;
    }

    private void setPageIndicator( CirclePageIndicator pageIndicator ) {
        this.pageIndicator = pageIndicator;
    }

    public List<SpecialEntity> getSpecials() {
        return mSpecials;
    }

    private void setSpecials( List<SpecialEntity> specials ) {
        mSpecials = specials;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private void setProgressBar( ProgressBar progressBar ) {
        this.progressBar = progressBar;
    }

    private Handler getPageTurnHandler() {
        // Created on first use with the no-argument constructor, which binds it to the Looper of
        // the calling thread.
        if ( pageTurnHandler == null ) {
            pageTurnHandler = new Handler();
        }
        return pageTurnHandler;
    }

    private Runnable getPageTurnRunnable() {
        return pageTurnRunnable;
    }

    private void setPageTurnRunnable( Runnable pageTurnRunnable ) {
        this.pageTurnRunnable = pageTurnRunnable;
    }

    private LinearLayout getPagerContainer() {
        return pagerContainer;
    }

    private void setPagerContainer( LinearLayout pagerContainer ) {
        this.pagerContainer = pagerContainer;
    }

    private TextView getEmptyTextView() {
        return emptyTextView;
    }

    private void setEmptyTextView( TextView emptyTextView ) {
        this.emptyTextView = emptyTextView;
    }

    @Override
    public String getAnalyticsTitle() {
        return FRAGMENT_TITLE;
    }

    private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
            // Do nothing
        }

        @Override
        public void onPageScrollStateChanged( int state ) {
            // Do nothing
        }

        @Override
        public void onPageSelected( int position ) {
            // The position is stored before reposting, so the next delay comes from the special
            // now on screen.
            currentPosition = position;
            postTurnPage();
        }
    }
}
