/*
 * Drives the cars screens through AppDriver: the list grouped by segment with its search, a car's
 * details with their HTML description and photo grid, the full-size photo switcher, and voting.
 * Voting is tried first without a login, which must show a prompt and no poll, and then after
 * logging in, where a star rating is saved to the driver's backend and the car is marked as rated
 * in the details and in the list. openCar waits for a row to be bound before tapping it and
 * returns whatever fragment is then current, cast to CarDetails.
 */
package zensator.com.fragments.cars;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.poll.PollDialog;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarsFragmentTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Taps the car in that row of the cars list: its details. */
    private CarDetails openCar(CarsFragment cars, int row) {
        AppDriver.waitFor(() -> cars.mRecyclerView.findViewHolderForAdapterPosition(row) != null);
        cars.mRecyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.container).performClick();
        AppDriver.idle(800);
        return (CarDetails) app.menu.getFlowr().getCurrentFragment();
    }

    @Test
    public void carsListedBySegmentFoundBySearchAndOpenedWithTheirPhotosAndDetails() {
        app.start(0);
        CarsFragment cars = (CarsFragment) app.open(Type.CARS);
        // The list starts with the screen's two titles, then each segment header followed by its
        // cars.
        assertEquals(Arrays.asList("Vote for cars", "Event Guide", "City cars", "Nordwind Pico", "Voltera Spark EV"),
                AppDriver.texts(app.menu));
        // The list filters as the text changes; no search key is pressed here.
        cars.searchEditText.setText("grand");
        AppDriver.idle(300);
        // Only the family segment and its one car match; the first three texts are skipped.
        assertEquals(Arrays.asList("Family cars", "Voltera Grand Tour"), AppDriver.texts(app.menu).subList(3, 5));

        CarDetails car = openCar(cars, 1);
        // Both images load asynchronously, so the test waits for both drawables before reading
        // texts.
        AppDriver.waitFor(() -> car.image1.getDrawable() != null && car.circleImage.getDrawable() != null);
        assertEquals(Arrays.asList("Fleet Awards Polska 2018", "Event Guide", "Rate this car", "Voltera Grand Tour"),
                AppDriver.texts(app.menu));
        // The description goes into the WebView through loadDataWithBaseURL, wrapped in a page
        // whose style sets an 18px font.
        String html = shadowOf(car.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<html><head><style>body{font-size:18px;"));
        assertTrue(html, html.endsWith("<body>Seven seats and a large boot.</body></html>"));

        // The photo grid is a child fragment of the details, added under its class name as tag.
        CarImagesFragment photos = (CarImagesFragment) car.getChildFragmentManager().findFragmentByTag(CarImagesFragment.class.getName());
        RecyclerView grid = photos.mRecyclerView;
        // Waits for both photos to be laid out and the second one's image to be loaded before
        // tapping it.
        AppDriver.waitFor(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.imageSquare)).getDrawable() != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainCont).performClick();
        AppDriver.idle(800);
        assertTrue(app.menu.getFlowr().getCurrentFragment() instanceof CarsSwitcherFragment);
        // The switcher opens on the tapped photo, so its counter reads "2 of 2".
        assertEquals("2 of 2", AppDriver.texts(app.menu).get(0));
        app.menu.onBackPressed();
        AppDriver.idle(800);
        assertEquals("Fleet Awards Polska 2018", AppDriver.texts(app.menu).get(0));
    }

    @Test
    public void votingForACarNeedsALoginThenCountsTheAnswerAndMarksTheCarVoted() {
        app.start(0);
        CarDetails car = openCar((CarsFragment) app.open(Type.CARS), 2);
        car.voteButton.performClick();
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(app.menu).containsAll(Arrays.asList("Log in to vote", "You must be logged in to vote.")));
        // No poll dialog is added without a login; the tag looked up is the class's toString form.
        assertNull(car.getChildFragmentManager().findFragmentByTag(PollDialog.class.toString()));

        app.login("anna@example.com", "secret");
        // After the login the app returns to the cars list as a new fragment, so the car is opened
        // again from there.
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof CarsFragment);
        CarsFragment cars = (CarsFragment) app.menu.getFlowr().getCurrentFragment();
        car = openCar(cars, 2);
        assertEquals("Voltera Spark EV", car.text1label.getText().toString());
        car.voteButton.performClick();
        AppDriver.idle(300);
        PollDialog poll = (PollDialog) car.getChildFragmentManager().findFragmentByTag(PollDialog.class.toString());
        RecyclerView questions = poll.getView().findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> questions.findViewHolderForAdapterPosition(0) != null);
        List<String> texts = AppDriver.texts(app.menu);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Spark EV", "Your rating", "Save")));
        View stars = questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ratingBar);
        // A press and release near the right end of the rating bar, 10 ms apart, picks the highest
        // rating.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 2, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, stars.getWidth() - 2, 5, 0));
        poll.getView().findViewById(R.id.nextButton).performClick();

        // The saved rating is stored under ("Car", 1); the wait ends once the backend holds
        // exactly one answer for it.
        AppDriver.waitFor(() -> app.backend.pollAnswerCount("Car", 1) == 1);
        AppDriver.idle(300);
        assertEquals("Rated", car.voteButton.getText().toString());
        assertTrue(MenuManager.INSTANCE.isCarVoted("Car", 1));
        assertFalse(MenuManager.INSTANCE.isCarVoted("Car", 2));
        app.menu.onBackPressed();
        AppDriver.idle(800);
        // In the list the voted car's row now shows "Rated" ahead of its name.
        assertEquals(Arrays.asList("City cars", "Nordwind Pico", "Rated", "Voltera Spark EV"), AppDriver.texts(app.menu).subList(2, 6));
    }
}
