/*
 * Generic envelope; Gson fills data with the type each call names as T.
 */
package me.app.chenym.cnode.network.api;

/**
 * 接口的统一返回：{"success": true, "data": ...}
 */
public class ApiResponse<T> {

    public boolean success;

    public T data;
}
