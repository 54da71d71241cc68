/*
 * Holds one payload of type T; nothing here assigns it, so getData returns null on a new instance.
 */
package ru.ralreno.rm.end_points.responses.default_response;

public class DefaultResponse<T> {

    private T data;

    public T getData(){
        return data;
    }
}
