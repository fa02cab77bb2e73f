package com.cytavo.official.cache;

import com.cytavo.official.bean.WorkAndEdu;

/** Told when the user deletes a résumé entry: flag 2 for work, 1 for education. */
public interface DeleteListener2 {
	void onDelete(WorkAndEdu bean, int position, int flag);
}
