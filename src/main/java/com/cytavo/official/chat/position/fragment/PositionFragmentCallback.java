/*
 * Callback contract with three no-argument hooks: refresh, publish and talent search.
 */
package com.cytavo.official.chat.position.fragment;

public interface PositionFragmentCallback {

    void onRefresh();

    void onPublish();

    void onSearchTalent();
}
