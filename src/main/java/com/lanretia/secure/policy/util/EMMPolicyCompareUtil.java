package com.lanretia.secure.policy.util;

import com.lanretia.secure.policy.entity.SecpolicyBean;

import java.util.ArrayList;
import java.util.List;

public class EMMPolicyCompareUtil
{
	/**
	 * @param policyList
	 * @return List<SecpolicyBean.SecpolicylistEntity>
	 * @Title comparePolicy
	 * @Description 将多条policy按等级进行排序
	 */
	public static List<SecpolicyBean.SecpolicylistEntity> comparePolicy(List<SecpolicyBean.SecpolicylistEntity> policyList)
	{
		// Null or empty input gives an empty list. Otherwise the result is a new list in ascending
		// isecpolicylevel order.
		List<SecpolicyBean.SecpolicylistEntity> secpolicyEntityList = new ArrayList<>();
		if (policyList == null || policyList.isEmpty())
		{
			return secpolicyEntityList;
		}
		else
		{
			if (policyList.size() == 1)
			{
				secpolicyEntityList.addAll(policyList);
				return secpolicyEntityList;
			}
			// This reorders the caller's list too, not only the returned copy.
			sortByLevel(policyList);
			secpolicyEntityList.addAll(policyList);
			return secpolicyEntityList;
		}
	}

	/**
	 * @param secdefaultpolicyEntityList
	 * @return void
	 * @Title sortByLevel
	 * @Description 冒泡排序
	 */
	private static void sortByLevel(List<SecpolicyBean.SecpolicylistEntity> secdefaultpolicyEntityList)
	{
		// 数组为空，进行排序没有意义。
		if (secdefaultpolicyEntityList == null || secdefaultpolicyEntityList.isEmpty())
		{
			return;
		}

		// Swaps happen only on strictly greater levels, so policies with equal levels keep their
		// original relative order.
		int len = secdefaultpolicyEntityList.size();
		for (int i = 0; i < len; i++)
		{
			/*----
			 * n个元素，每次会确定一个放到最后的位置，
			 * 每次少比较一次，即-i ；
			 * 因为两两比较，就不用多比较一次，即-1.
			 * 所以第i轮需要比较(len - i -1)次
			 */
			for (int j = 0; j < len - i - 1; j++)
			{
				// 如果前面的元素比后面的元素大，就交换位置。这样小的元素就会前移。————升序排列。
				if (isLevelGreater(secdefaultpolicyEntityList.get(j), secdefaultpolicyEntityList.get(j + 1)))
				{

					// 交换位置
					SecpolicyBean.SecpolicylistEntity temp = secdefaultpolicyEntityList.get(j);
					secdefaultpolicyEntityList.set(j, secdefaultpolicyEntityList.get(j + 1));
					secdefaultpolicyEntityList.set(j + 1, temp);
				}
			}
		}
	}

	/**
	 * @param secpolicyEntity1
	 *            元素1的ilevel更高，则返回true；
	 * @param secpolicyEntity2
	 *            元素2的ilevel更高，则返回false；
	 * @return boolean
	 * @Title isLevelGreater
	 */
	private static boolean isLevelGreater(SecpolicyBean.SecpolicylistEntity secpolicyEntity1, SecpolicyBean.SecpolicylistEntity secpolicyEntity2)
	{
		// isecpolicylevel must parse as an integer, or the sort throws.
		if (Integer.valueOf(secpolicyEntity1.isecpolicylevel) > Integer.valueOf(secpolicyEntity2.isecpolicylevel))
		{
			return true;
		}
		return false;
	}
}
