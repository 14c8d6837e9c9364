/*
 * Realm row that caches a MAPProAccount locally, keyed by objectId. Its userProfile field is bound
 * to the same Parse key that MAPProAccount queries on, and encodedData is a single string marked
 * @EncodedData. The realmGet$ and realmSet$ methods read and write the public fields directly to
 * meet MapProAccountEntityRealmProxyInterface.
 */
package com.ralteno.mapstr.data.local;

import com.ralteno.mapstr.data.MAPProAccount;
import com.ralteno.mapstr.data.local.realm.annotations.EncodedData;
import com.ralteno.mapstr.data.local.realm.annotations.Key;
import com.ralteno.mapstr.data.local.realm.annotations.ObjectId;
import com.parse.ParseClassName;

import io.realm.MapProAccountEntityRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@ParseClassName("MAPProAccount")
public class MapProAccountEntity extends RealmObject implements MapProAccountEntityRealmProxyInterface {

	@PrimaryKey
	@ObjectId
	public String objectId;

	@Key(MAPProAccount.KEY_USER_PROFILE)
	public String userProfile;

	@EncodedData
	public String encodedData;

	public MapProAccountEntity() {
		// When Realm builds a managed proxy subclass, this injects its object context during
		// construction; plain unmanaged instances skip the step.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public String realmGet$encodedData() {
		return encodedData;
	}

	@Override
	public String realmGet$objectId() {
		return objectId;
	}

	@Override
	public String realmGet$userProfile() {
		return userProfile;
	}

	@Override
	public void realmSet$encodedData(String encodedData) {
		this.encodedData = encodedData;
	}

	@Override
	public void realmSet$objectId(String objectId) {
		this.objectId = objectId;
	}

	@Override
	public void realmSet$userProfile(String userProfile) {
		this.userProfile = userProfile;
	}

}
