/* Stand-in for the HMS IAP sandbox query (the HMS libraries are not served). */
package com.huawei.hms.iap.entity;

public class IsSandboxActivatedReq {
}
