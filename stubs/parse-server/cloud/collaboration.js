// Collaboration on the current user's map. The owner's _User.collaborativeMode holds
// {collaborative, everyone, collaborators [MAPUserProfile pointers], scope, limit}; an invitation
// waits as a "collaboration_request" MAPRelationship (follower = owner, followee = invited).
// MAPCollaborationHistory: owner -> _User, collaborator -> MAPUserProfile, place -> MAPPlace,
// type "ADD_PLACE" | "DELETE_PLACE", cancelled.
const { MASTER, fail, requireUser, currentProfile, findProfile } = require('./util');
const { relationQuery } = require('./relations');
const { notify, displayName } = require('./notifications');

// What a collaborator may do on the owner's map, as maps.js's guard lets them (save places and tags
// under the owner's name); the app reads it as CollaborationOptions.Scope.
const COLLABORATOR_SCOPE = ['ADD_PLACE', 'ADD_TAG'];

async function owner(request) {
  return new Parse.Query('_User').get(requireUser(request).id, MASTER);
}

function collaboratorIds(user) {
  const mode = user.get('collaborativeMode') || {};
  return (mode.collaborators || []).map(c => c && (c.objectId || c.id)).filter(Boolean);
}

Parse.Cloud.define('retrieveCollaborators', async request => {
  const me = await currentProfile(request);
  const user = await owner(request);
  const collaborators = await new Parse.Query('MAPUserProfile').containedIn('objectId', collaboratorIds(user)).find(MASTER);
  const pending = await relationQuery(me, null).equalTo('type', 'collaboration_request').include('followee').find(MASTER);
  return { collaborators, pending_collaborators: pending.map(r => r.get('followee')).filter(Boolean) };
});

Parse.Cloud.define('inviteCollaborator', async request => {
  const me = await currentProfile(request);
  const user = await owner(request);
  let other;
  if (request.params.email) {
    const invited = await new Parse.Query('_User').equalTo('email', String(request.params.email).toLowerCase()).first(MASTER);
    if (!invited) fail(Parse.Error.OBJECT_NOT_FOUND, 'No user with this e-mail');
    other = await findProfile(invited.id);
  } else {
    other = await findProfile(request.params.profileId);
  }
  if (other.id === me.id) fail(Parse.Error.OPERATION_FORBIDDEN, 'This is your own profile');
  const ids = collaboratorIds(user);
  if (ids.includes(other.id)) return true;
  const pending = await relationQuery(me, null).equalTo('type', 'collaboration_request').find(MASTER);
  if (pending.some(r => r.get('followee').id === other.id)) return true;
  const limit = (user.get('collaborativeMode') || {}).limit || 5;
  if (ids.length + pending.length >= limit) fail(Parse.Error.OPERATION_FORBIDDEN, 'Collaborator limit reached');
  const relation = new Parse.Object('MAPRelationship', { follower: me, followee: other, type: 'collaboration_request' });
  const acl = new Parse.ACL();
  for (const profile of [me, other]) if (profile.get('userId')) acl.setReadAccess(profile.get('userId'), true);
  relation.setACL(acl);
  await relation.save(null, MASTER);
  await notify(other, displayName(me), 'invites you to collaborate on their map', `userprofile/${me.id}/collaborate`);
  return true;
});

Parse.Cloud.define('removeCollaborator', async request => {
  const me = await currentProfile(request);
  const user = await owner(request);
  const other = await findProfile(request.params.profileId);
  const mode = user.get('collaborativeMode') || {};
  mode.collaborators = (mode.collaborators || []).filter(c => c && (c.objectId || c.id) !== other.id);
  user.set('collaborativeMode', mode);
  await user.save(null, MASTER);
  const requests = await relationQuery(me, other).equalTo('type', 'collaboration_request').find(MASTER);
  await Parse.Object.destroyAll(requests, MASTER);
  return true;
});

Parse.Cloud.define('retrieveCollaborationHistory', async request => {
  return new Parse.Query('MAPCollaborationHistory')
    .equalTo('owner', requireUser(request)).notEqualTo('cancelled', true)
    .include('place').include('collaborator').descending('createdAt').limit(1000).find(MASTER);
});

// Undoes each change: a place added by a collaborator is deleted, a deleted one comes back.
Parse.Cloud.define('cancelCollaborationHistory', async request => {
  const ids = request.params.historyIds;
  if (!Array.isArray(ids)) fail(Parse.Error.INVALID_QUERY, 'historyIds is required');
  const records = await new Parse.Query('MAPCollaborationHistory')
    .equalTo('owner', requireUser(request)).containedIn('objectId', ids).include('place').find(MASTER);
  for (const record of records) {
    const place = record.get('place');
    if (place) {
      place.set('deleted', record.get('type') !== 'DELETE_PLACE');
      await place.save(null, MASTER);
    }
    record.set('cancelled', true);
    await record.save(null, MASTER);
  }
  return true;
});

// Accepts the collaboration request that the owner's profile sent to the current profile (the
// followees list's accept button, cloud acceptRequest): the current profile joins the owner's
// collaborators and the request goes.
async function acceptCollaboration(relation, me, ownerProfile) {
  const ownerUser = await new Parse.Query('_User').get(ownerProfile.get('userId'), MASTER);
  const mode = ownerUser.get('collaborativeMode') || {};
  const ids = collaboratorIds(ownerUser);
  if (!ids.includes(me.id)) mode.collaborators = [...(mode.collaborators || []), me.toPointer()];
  mode.collaborative = true;
  mode.scope = COLLABORATOR_SCOPE;
  ownerUser.set('collaborativeMode', mode);
  await ownerUser.save(null, MASTER);
  await relation.destroy(MASTER);
  await notify(ownerProfile, displayName(me), 'accepted to collaborate on your map', `userprofile/${me.id}`,
    { category: 'invites_accepted', friend_alias: me.get('alias') });
  return relation;
}

// MAPPlace afterSave (maps.js): a place that a collaborator adds to, or deletes from, the owner's
// map is written to the owner's MAPCollaborationHistory. A place enters the map when it gets its
// owner: the app's editor sets addedBy on a place createPlaceFromDictionary made without one.
async function recordCollaboration(request) {
  const place = request.object;
  const owner = place.get('addedBy');
  if (request.master || !request.user || !owner || owner.id === request.user.id) return;
  const deleted = place.get('deleted') === true && !(request.original && request.original.get('deleted') === true);
  const type = !(request.original && request.original.get('addedBy')) ? 'ADD_PLACE' : deleted ? 'DELETE_PLACE' : null;
  if (!type) return;
  const history = new Parse.Object('MAPCollaborationHistory', {
    owner, collaborator: await currentProfile(request), place, type, cancelled: false,
  });
  history.setACL(new Parse.ACL(owner));
  await history.save(null, MASTER);
}

module.exports = { acceptCollaboration, recordCollaboration };

