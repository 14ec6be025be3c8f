/*
 * Declares twelve module constants; their declaration order fixes each ordinal() and the order
 * that values() returns.
 */
package com.huawei.bocar.entity;

public enum ModuleEnum {
    ModuleBook,
    ModuleAirport,
    ModuleMetroShuttle,
    ModuleNightShuttle,
    ModuleParking,
    ModuleApprove,
    ModuleOrders,
    ModuleCarpool,
    ModuleBusinessCar,
    ModuleHire,
    ModuleNetCar,
    ModuleLife
}
