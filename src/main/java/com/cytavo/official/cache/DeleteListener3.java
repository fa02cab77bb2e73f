package com.cytavo.official.cache;

import com.cytavo.official.bean.BaseSearchKeyword;

/** Told when the user deletes a saved search keyword. */
public interface DeleteListener3 {
	void onDelete(BaseSearchKeyword keyword);
}
