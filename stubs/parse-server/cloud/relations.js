// Follows, follow requests, friend invites and friend codes, all kept in MAPRelationship:
//   follower -> MAPUserProfile, followee -> MAPUserProfile, type:
//     "follow"  accepted follow             "request" follow waiting for the followee
//     "invite"  friend invite (mutual once accepted)   "code" friend code made by the follower
//     "observe" notified of the followee's places without following
//     "collaboration_request" the follower asks the followee to collaborate on their map
//   observe (bool), lastSeenAt (Date, last loadMap of the followee's map), code, expiresAt.
const { MASTER, fail, requireUser, currentProfile, findProfile } = require('./util');
const { notify, displayName } = require('./notifications');

const PENDING = ['request', 'invite'];

// Relationships are made by the cloud functions below only (loadMap trusts them).
Parse.Cloud.beforeSave('MAPRelationship', request => {
  if (!request.master) fail(Parse.Error.OPERATION_FORBIDDEN, 'Relationships are changed through the cloud functions');
});

function relationQuery(follower, followee) {
  const query = new Parse.Query('MAPRelationship');
  if (follower) query.equalTo('follower', follower);
  if (followee) query.equalTo('followee', followee);
  return query;
}

function isOpenProfile(profile) {
  return profile.get('isPublic') === true || ['pro', 'official'].includes(profile.get('accountType'));
}

async function updateCounts(profile) {
  const followers = await relationQuery(null, profile).equalTo('type', 'follow').count(MASTER);
  const followees = await relationQuery(profile, null).equalTo('type', 'follow').count(MASTER);
  profile.set({ followersCount: followers, followeesCount: followees });
  await profile.save(null, MASTER);
}

async function setFollow(follower, followee, type) {
  let relation = await relationQuery(follower, followee).containedIn('type', ['follow', 'observe', ...PENDING]).first(MASTER);
  if (!relation) relation = new Parse.Object('MAPRelationship', { follower, followee });
  if (relation.get('type') !== 'follow') relation.set('type', type);
  if (!relation.get('lastSeenAt')) relation.set('lastSeenAt', new Date());
  const acl = new Parse.ACL();
  for (const profile of [follower, followee]) {
    const userId = profile.get('userId');
    if (userId) acl.setReadAccess(userId, true);
  }
  relation.setACL(acl);
  await relation.save(null, MASTER);
  return relation;
}

async function makeFriends(a, b) {
  await setFollow(a, b, 'follow');
  await setFollow(b, a, 'follow');
  await updateCounts(a);
  await updateCounts(b);
}

async function target(request, key) {
  const me = await currentProfile(request);
  const other = await findProfile(request.params[key]);
  if (other.id === me.id) fail(Parse.Error.OPERATION_FORBIDDEN, 'This is your own profile');
  return [me, other];
}

// Number of places the followee added since the follower last opened their map.
async function newPlacesCount(relation, followee) {
  const userId = followee.get('userId');
  if (!userId) return 0;
  return new Parse.Query('MAPPlace')
    .equalTo('addedBy', Parse.User.createWithoutData(userId))
    .notEqualTo('deleted', true)
    .notEqualTo('isPrivate', true)
    .greaterThan('createdAt', relation.get('lastSeenAt') || relation.createdAt)
    .count(MASTER);
}

Parse.Cloud.define('retrieveRelations', async request => {
  const me = await currentProfile(request);
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const outgoing = await relationQuery(me, null).include('followee').findAll(MASTER);
  const incoming = await relationQuery(null, me).include('follower').findAll(MASTER);
  const out = type => outgoing.filter(r => type.includes(r.get('type')) && r.get('followee'));
  const inc = type => incoming.filter(r => type.includes(r.get('type')) && r.get('follower'));

  const followees = [];
  for (const relation of out(['follow'])) {
    const profile = relation.get('followee');
    // A changed object would go out as a bare pointer: the count is added to the profile's JSON instead.
    followees.push(request.params.newPlaces && profile ? Object.assign(profile.toJSON(),
      { __type: 'Object', className: profile.className, newPlacesCount: await newPlacesCount(relation, profile) }) : profile);
  }
  // Every list gives a profile the same fields as the followees list does.
  const byId = new Map(followees.map(f => [f.objectId || f.id, f]));
  const same = profile => (profile && byId.get(profile.id)) || profile;
  const seen = user.get('lastInviteSeenDate');
  const purchases = await new Parse.Query('MAPPurchase')
    .equalTo('user', user).equalTo('status', 'active').include('mapInfo').findAll(MASTER);
  return {
    followees,
    followers: inc(['follow']).map(r => same(r.get('follower'))),
    pending_followers: inc(PENDING).map(r => same(r.get('follower'))),
    pending_followers_new: inc(PENDING).filter(r => !seen || r.createdAt > seen).map(r => same(r.get('follower'))),
    pending_followees: out(PENDING).map(r => same(r.get('followee'))),
    pending_collaborators: out(['collaboration_request']).map(r => same(r.get('followee'))),
    pending_collaborations: inc(['collaboration_request']).map(r => same(r.get('follower'))),
    purchases: purchases.map(p => p.get('mapInfo')).filter(Boolean),
  };
});

// --- follow ----------------------------------------------------------------------------------

Parse.Cloud.define('followProfile', async request => {
  const [me, other] = await target(request, 'profileId');
  const relation = await setFollow(me, other, isOpenProfile(other) ? 'follow' : 'request');
  await updateCounts(me);
  await updateCounts(other);
  if (relation.get('type') === 'follow') await notify(other, displayName(me), 'follows you', `userprofile/${me.id}`, { category: 'follower', user_profile_id: me.id });
  else if (relation.get('type') === 'request') await notify(other, displayName(me), 'asks to follow you', 'friends', { category: 'invites_received', user_profile_id: me.id });
  return { type: relation.get('type') };
});

Parse.Cloud.define('followProAccount', async request => {
  const [me, other] = await target(request, 'profileId');
  if (!['pro', 'official'].includes(other.get('accountType'))) {
    fail(Parse.Error.OPERATION_FORBIDDEN, 'This profile is not a pro account');
  }
  await setFollow(me, other, 'follow');
  await updateCounts(me);
  await updateCounts(other);
  return true;
});

Parse.Cloud.define('unfollowProfile', async request => {
  const [me, other] = await target(request, 'profileId');
  const relations = await relationQuery(me, other).containedIn('type', ['follow', ...PENDING]).findAll(MASTER);
  await Parse.Object.destroyAll(relations, MASTER);
  await updateCounts(me);
  await updateCounts(other);
  return relations.length;
});

// Accepts the pending request or invite that profileId sent to the current user.
async function accept(request, key) {
  const [me, other] = await target(request, key);
  const relation = await relationQuery(other, me).containedIn('type', [...PENDING, 'collaboration_request']).first(MASTER);
  if (!relation) fail(Parse.Error.OBJECT_NOT_FOUND, 'No pending request from this profile');
  if (relation.get('type') === 'collaboration_request') return require('./collaboration').acceptCollaboration(relation, me, other);
  const wasInvite = relation.get('type') === 'invite';
  relation.set('type', 'follow');
  await relation.save(null, MASTER);
  if (wasInvite) await setFollow(me, other, 'follow');
  await updateCounts(me);
  await updateCounts(other);
  await notify(other, displayName(me), wasInvite ? 'accepted your invite' : 'accepted your request', `userprofile/${me.id}`,
    { category: 'invites_accepted', friend_alias: me.get('alias') });
  return relation;
}

Parse.Cloud.define('acceptRequest', request => accept(request, 'profileId'));
Parse.Cloud.define('acceptInvite', request => accept(request, 'userProfileId'));

Parse.Cloud.define('declineRequest', async request => {
  const [me, other] = await target(request, 'profileId');
  const pending = await relationQuery(other, me).containedIn('type', [...PENDING, 'collaboration_request']).findAll(MASTER);
  if (!pending.length) fail(Parse.Error.OBJECT_NOT_FOUND, 'No pending request from this profile');
  await Parse.Object.destroyAll(pending, MASTER);
  return pending.length;
});

// Declines an invite received from userProfileId, or withdraws one sent to it.
Parse.Cloud.define('declineInvite', async request => {
  const [me, other] = await target(request, 'userProfileId');
  const pending = await Parse.Query.or(relationQuery(other, me), relationQuery(me, other))
    .containedIn('type', PENDING).findAll(MASTER);
  if (!pending.length) fail(Parse.Error.OBJECT_NOT_FOUND, 'No pending invite with this profile');
  await Parse.Object.destroyAll(pending, MASTER);
  return pending.length;
});

// --- invites ---------------------------------------------------------------------------------

// Answers the MAPRelationship of the invite (or of the friendship when the other profile had
// already invited the current user).
Parse.Cloud.define('createInvite', async request => {
  const [me, other] = await target(request, 'userProfileId');
  const theirs = await relationQuery(other, me).containedIn('type', PENDING).first(MASTER);
  if (theirs) return accept({ user: request.user, params: { id: other.id } }, 'id');
  const mine = await relationQuery(me, other).first(MASTER);
  const back = await relationQuery(other, me).equalTo('type', 'follow').first(MASTER);
  if (mine && mine.get('type') === 'follow' && back) fail(Parse.Error.DUPLICATE_VALUE, 'is already your friend');
  if (mine && PENDING.includes(mine.get('type'))) return mine;
  const relation = await setFollow(me, other, 'invite');
  relation.set({ type: 'invite', invitedAt: new Date() });
  await relation.save(null, MASTER);
  await notify(other, displayName(me), 'invites you to be friends', 'friends', { category: 'invites_received', user_profile_id: me.id });
  return relation;
});

Parse.Cloud.define('resendInvite', async request => {
  const [me, other] = await target(request, 'userProfileId');
  const relation = await relationQuery(me, other).containedIn('type', PENDING).first(MASTER);
  if (!relation) fail(Parse.Error.OBJECT_NOT_FOUND, 'No pending invite to this profile');
  relation.set('invitedAt', new Date());
  relation.increment('resendCount');
  await relation.save(null, MASTER);
  return relation;
});

// --- friend codes ----------------------------------------------------------------------------

function codeError(code, message) {
  return new Parse.Error(Parse.Error.SCRIPT_FAILED, JSON.stringify({ code, message }));
}

Parse.Cloud.define('createRelationship', async request => {
  const me = await currentProfile(request);
  let code;
  do {
    code = 100000 + Math.floor(Math.random() * 900000);
  } while (await new Parse.Query('MAPRelationship').equalTo('type', 'code').equalTo('code', code).count(MASTER));
  const relation = new Parse.Object('MAPRelationship', {
    follower: me,
    type: 'code',
    code,
    expiresAt: new Date(Date.now() + 7 * 24 * 3600 * 1000),
  });
  relation.setACL(new Parse.ACL(requireUser(request)));
  await relation.save(null, MASTER);
  return { responseObject: relation };
});

// Errors carry {"code": 404 unknown or used | 410 expired | 403 own code | 304 already friends}.
Parse.Cloud.define('updateRelationshipWithSecondUser', async request => {
  const me = await currentProfile(request);
  const code = Number(request.params.code);
  if (!Number.isInteger(code)) throw codeError(404, 'Unknown code');
  const relation = await new Parse.Query('MAPRelationship')
    .equalTo('type', 'code').equalTo('code', code).include('follower').first(MASTER);
  if (!relation || !relation.get('follower')) throw codeError(404, 'Unknown or used code');
  if (relation.get('expiresAt') && relation.get('expiresAt') < new Date()) throw codeError(410, 'Expired code');
  const other = relation.get('follower');
  if (other.id === me.id) throw codeError(403, 'Own code');
  const mine = await relationQuery(me, other).equalTo('type', 'follow').first(MASTER);
  const theirs = await relationQuery(other, me).equalTo('type', 'follow').first(MASTER);
  if (mine && theirs) throw codeError(304, 'Already friends');
  await makeFriends(me, other);
  await relation.destroy(MASTER);
  return { code: 200 };
});

// --- observe ---------------------------------------------------------------------------------

Parse.Cloud.define('observeUser', async request => {
  const [me, other] = await target(request, 'userId');
  let relation = await relationQuery(me, other).containedIn('type', ['follow', 'observe', ...PENDING]).first(MASTER);
  if (!relation) relation = await setFollow(me, other, 'observe');
  relation.set('observe', true);
  await relation.save(null, MASTER);
  return true;
});

Parse.Cloud.define('unobserveUser', async request => {
  const [me, other] = await target(request, 'userId');
  const relations = await relationQuery(me, other).equalTo('observe', true).findAll(MASTER);
  for (const relation of relations) {
    if (relation.get('type') === 'observe') await relation.destroy(MASTER);
    else {
      relation.set('observe', false);
      await relation.save(null, MASTER);
    }
  }
  return false;
});

Parse.Cloud.define('isObservingUser', async request => {
  const [me, other] = await target(request, 'userId');
  return (await relationQuery(me, other).equalTo('observe', true).count(MASTER)) > 0;
});

module.exports = { updateCounts, relationQuery, isOpenProfile };
