package com.cytavo.official.adapters;

import android.content.Context;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean.Person;

import java.util.List;

/**
 * Schoolmates of the user's school (same rows as {@link ZhidaPersonAdapter}).
 */
public class SchoolmateAdapter extends ZhidaPersonAdapter {

    public SchoolmateAdapter(Context context, List<Person> persons) {
        super(context, persons);
    }
}
