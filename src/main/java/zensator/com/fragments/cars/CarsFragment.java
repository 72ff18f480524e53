/*
 * Fetches car groups from the cars API for the current language and shows them as an expandable
 * list, in which each segment becomes a header row followed by its cars. getCars flattens the
 * response in sorted order. When given a search phrase, it keeps only matching cars and drops
 * segments left empty. Tapping a car stores it in AppSingleton and opens CarDetails for a result,
 * and onResult then redraws the list so the voted badge from onBindCar stays current. The nested
 * static classes hold the parsed response.
 */
package zensator.com.fragments.cars;

import android.os.Bundle;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.ComparatorCompat;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.model.ExpandableData;
import zensator.com.model.GalleryItem;
import zensator.com.model.Poll;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;

public class CarsFragment extends MyFragment<CarsFragment.Car, Map<String, List<CarsFragment.CarGroup>>> {

    @Override
    public void onResult(Bundle data) { // activity result
        // Called when CarDetails returns; votes may have changed, and notifying the adapter
        // rebinds every row.
        mWrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public Call<Map<String, List<CarGroup>>> getCallback(ApiInterface apiInterface) {
        return apiInterface.cars(getLang());
    }

    @Override
    public boolean onRightResponse(Map<String, List<CarGroup>> response) {
        // Rejects a response without a non-null "car_groups" entry, because getCars reads that key
        // without checking.
        return response.containsKey("car_groups") && response.get("car_groups") != null;
    }

    @Override
    public List<ExpandableData> onGetExpandableObject(Map<String, List<CarGroup>> response) {
        return getCars(response);
    }

    @Override
    public List<ExpandableData> onGetExpandableObject(Map<String, List<CarGroup>> response, String searchPhrase) {
        return getCars(response, searchPhrase);
    }


    private List<ExpandableData> getCars(Map<String, List<CarGroup>> response) {
        return getCars(response, null);
    }
    
    /**
     * Headers and cars draw their ids from one running counter. For example, take a segment whose
     * cars include one search match: the header gets id 0 and cnt becomes 1, carId starts at 1,
     * the match gets id 1 and carId becomes 2, so the header stays and cnt moves to 2. With no
     * match, carId stays equal to cnt, the header is removed, and the next header reuses id 1.
     */
    private List<ExpandableData> getCars(Map<String, List<CarGroup>> response, String searchPhrase) {
        int cnt = 0;
        List<ExpandableData> expandableData = new ArrayList<>();
        ExpandableData expandable;
        int carId;
        for (CarGroup carGroup : response.get("car_groups")) {
            // Segments are sorted by name within each group; groups keep the order of the
            // response.
            final List<CarSegment> carSegments = Stream.of(carGroup.getCar_segments()).sorted(ComparatorCompat.comparing(CarSegment::getName)).collect(Collectors.toList());
            for (CarSegment carSegment : carSegments) {
                expandable = new ExpandableData(new ExpandableData.HeaderData(0, carSegment.getName(), R.drawable.button_car));
                expandable.setId(cnt++);
                expandableData.add(expandable);

                // Orders cars by brand name, with an empty name when the brand or its name is
                // missing, and then by model.
                final List<Car> cars = Stream.of(carSegment.getCars()).sorted(ComparatorCompat.comparing(Car::getBrandName).thenComparing(ComparatorCompat.comparing(Car::getModel))).collect(Collectors.toList());
                carId = cnt;
                for (Car car : cars) {
//                  Search algorithm.
                    final boolean isSearch = searchPhrase != null;
                    final boolean isSearchFind = searchPhrase != null && ExpandableDataManager.searchAlgorythm(searchPhrase, Arrays.asList(car.getBrand().getName(), car.getModel()));
                    if(isSearch && !isSearchFind){
                        continue;
                    }

                    expandable = new ExpandableData(car);
                    expandable.setId(carId);
                    carId++;
                    expandableData.add(expandable);
                }
                // Drop the segment header when no car of it was added
                if (cnt == carId) {
                    // The header is the last element at this point, since no car row followed it.
                    expandableData.remove(expandableData.size() - 1);
                }
                cnt = carId;
            }
        }
        return expandableData;
    }

    @Override
    public FragmentData setFragmentData() {
        FragmentData fragmentData = new FragmentData(R.layout.fragment_cars);
        fragmentData.setExpandableLayout(true);
        return fragmentData;
    }

    @Override
    public boolean refresh() {
        return true;
    }

    @Override
    public boolean showSearchLayout() {
        return true;
    }

    @Override
    public void onBindCar(MyGroupViewHolder holder, Car car) {
        holder.text1.setText(String.format("%s %s", car.getBrand().getName(), car.getModel()));
        holder.text2.setBackgroundColor(Definitions.getInstance().getOk_color());
        // The badge shows when MenuManager has a vote recorded for this car's id.
        holder.text2.setVisibility(MenuManager.INSTANCE.isCarVoted("Car", car.getId()) ? View.VISIBLE : View.GONE);
        ImageUtil.setImageWithListener(holder.image1, getActivity(), car.getPhoto_url(), holder.progressBar);
        ImageUtil.setImageWithoutPlaceHolder(holder.circleImage, getActivity(), car.getBrand().getLogo_url());

        holder.container.setOnClickListener(b -> {
            // CarDetails and its gallery read the car from AppSingleton, so it must be stored
            // before the screen opens.
            AppSingleton.getInstance().setCar(car);
            startFragmentWithResult(CarDetails.class);
        });
    }

    public static class CarGroup {

        int id;
        String name;
        List<CarSegment> car_segments;

        public void setCar_segments(List<CarSegment> car_segments) {
            this.car_segments = car_segments;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CarSegment> getCar_segments() {
            return car_segments;
        }
    }

    public static class CarSegment {

        int id;
        String name;
        List<Car> cars;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCars(List<Car> cars) {
            this.cars = cars;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Car> getCars() {
            return cars;
        }
    }

    public static class Car {

        int id;
        Brand brand;
        String model;
        String details;
        List<GalleryItem> gallery;
        Poll poll;
        String photo_url;

        public void setId(int id) {
            this.id = id;
        }

        public void setBrand(Brand brand) {
            this.brand = brand;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setGallery(List<GalleryItem> gallery) {
            this.gallery = gallery;
        }

        public void setPoll(Poll poll) {
            this.poll = poll;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }

        public int getId() {
            return id;
        }

        public Brand getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getDetails() {
            return details;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public List<GalleryItem> getGallery() {
            return gallery;
        }

        public Poll getPoll() {
            return poll;
        }

        /**
         * Used as a sort key; returns "" instead of null so the comparator always gets a string.
         */
        public String getBrandName(){
            return getBrand() != null && getBrand().getName() != null ? getBrand().getName() : "";
        }
    }

    public static class Brand {

        int id;
        String logo_url;
        String name;

        public void setId(int id) {
            this.id = id;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo_url() {
            return logo_url;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
