/*
 * Declares the calls fragments make on their host: switching fragments, opening the property,
 * order and booking-schedule screens, setting the toolbar title and the floating-button picture,
 * and booking a date range.
 */
package ru.ralreno.rm.adapter;

import java.util.Date;

//Эта прослойка используется для доступа из фрагментов к RentalActivity
public interface RentalShopFragmentListener {
    void changeFragment(String parent_id);
    void openPropertiesFragment(String idModel, String parent_id);
    void setTitleToolBarRental(String title);
    void changePictureFAB(String idModel);
    void openOrderFragment(String Order, String rentalPointID);
    void openScheduleBookingFragment(String IDModel);
    void booking(Date dateStart, Date dateFinish);
}
