/*
 * Plain serializable holder for one delivery address, with its contact details, an int default
 * flag and the owning user's id.
 */
package com.telrirex.xinghuo.model;

import java.io.Serializable;

public class AddressBean implements Serializable{

    public String address;
    public String areaName;
    public String cityName;
    public String contactPerson;
    public String contactPhone;
    public int deliveryAddressId;
    public int isDefault;
    public String provinceName;

    public long userId;
}
