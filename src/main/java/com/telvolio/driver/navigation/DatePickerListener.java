/*
 * Callback that receives the date the user picked, as one DatePickerSelectedDate.
 */
package com.telvolio.driver.navigation;

import com.telvolio.driver.models.data.DatePickerSelectedDate;

public interface DatePickerListener {
    public void onDateSelected(DatePickerSelectedDate date);
}
