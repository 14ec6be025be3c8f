/*
 * Carries one accommodation rating string together with a return code and return message.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

public class AccommodationRatingBean {

	public String accommodationRating;

	public String returnCode;

	public String returnMessage;
}
