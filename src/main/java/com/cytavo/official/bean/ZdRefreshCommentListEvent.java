/*
 * Field-less type; an instance says nothing beyond its own class.
 */
package com.cytavo.official.bean;

public class ZdRefreshCommentListEvent {
}
