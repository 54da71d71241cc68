/*
 * Names the outcomes of a load: data, no data, loading, network, server or login errors.
 */
package ru.ralreno.rm;

enum StateResponse {
    HasData,
    HasNoData,
    Loading,
    NetworkError,
    ServerError,
    ErrorLoginPassword
}
