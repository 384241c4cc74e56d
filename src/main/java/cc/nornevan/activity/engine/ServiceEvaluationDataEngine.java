/*
 * Holds a fixed, in-memory set of ten service evaluations and hands them out. A static initializer
 * fills one shared list through the ServiceEvaluation builder when the class is first used.
 * obtainEvaluation returns that same list to every caller, so there is no loading step or call
 * order to respect.
 */
package cc.nornevan.activity.engine;

import cc.nornevan.activity.bean.ServiceEvaluation;

import java.util.ArrayList;
import java.util.List;

public class ServiceEvaluationDataEngine {
	/**
	 * Static and created at class load, so one list serves the whole process; within this class
	 * only the static block below writes to it.
	 */
	private static List<ServiceEvaluation> mEvaluations = new ArrayList<>();
	
	static {
		// The static block runs once, at class initialization, so the list always starts with
		// exactly the ten entries added here: uids 1 to 10, each phone ending in its uid (uid 3
		// gets 10000000003), and every rating 4.5.
		mEvaluations.clear();
		mEvaluations.add(ServiceEvaluation.custom().setUid(1L)
				                           .setPhone("10000000001")
				                           .setRating(4.5F)
				                           .setContent("啊哈哈,医生您好牛掰呀,好崇拜呀呀")
				                           .build());
		mEvaluations.add(ServiceEvaluation.custom().setUid(2L)
				                           .setPhone("10000000002")
				                           .setRating(4.5F)
				                           .setContent("楼上你个SB,瞎崇拜个什么劲")
				                           .build());
		mEvaluations.add(ServiceEvaluation.custom().setUid(3L)
				                           .setPhone("10000000003")
				                           .setRating(4.5F)
				                           .setContent("顶楼上的！！！！！")
				                           .build());
		mEvaluations.add(ServiceEvaluation.custom().setUid(4L)
				                           .setPhone("10000000004")
				                           .setRating(4.5F)
				                           .setContent("顶楼上的！！！！！")
				                           .build());
		mEvaluations.add(ServiceEvaluation.custom().setUid(5L)
				                           .setPhone("10000000005")
				                           .setRating(4.5F)
				                           .setContent("顶楼上的！！！！！")
				                           .build());
		mEvaluations.add(ServiceEvaluation.custom().setUid(6L)
				                           .setPhone("10000000006")
				                           .setRating(4.5F)
				                           .setContent("顶楼上的！！！！！")
				                           .build());
		mEvaluations.add(ServiceEvaluation.custom().setUid(7L)
				                           .setPhone("10000000007")
				                           .setRating(4.5F)
				                           .setContent("顶楼上的！！！！！")
				                           .build());
		mEvaluations.add(ServiceEvaluation.custom().setUid(8L)
				                           .setPhone("10000000008")
				                           .setRating(4.5F)
				                           .setContent("顶楼上的！！！！！")
				                           .build());
		mEvaluations.add(ServiceEvaluation.custom().setUid(9L)
				                           .setPhone("10000000009")
				                           .setRating(4.5F)
				                           .setContent("顶楼上的！！！！！")
				                           .build());
		mEvaluations.add(ServiceEvaluation.custom().setUid(10L)
                                                   .setPhone("10000000010")
                                                   .setRating(4.5F)
                                                   .setContent("顶楼上的！！！！！")
                                                   .build());
	}
	
	/**
	 * Returns the shared list itself rather than a copy, so an add or remove made by one caller is
	 * seen by every later caller and lasts until the process ends.
	 */
	public static List<ServiceEvaluation> obtainEvaluation() {
		return mEvaluations;
	}
	
	
}
