/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.wiyun.game;

public interface WiGameAppClient {
}
